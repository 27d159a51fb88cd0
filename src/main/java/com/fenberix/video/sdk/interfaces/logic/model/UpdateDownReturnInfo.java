package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 服务端返回的更新文件下载信息
 */
public class UpdateDownReturnInfo {

	private String file_url;

	private String file_info;

	private Integer version;

	private Integer force;

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getFile_info() {
		return file_info;
	}

	public void setFile_info(String file_info) {
		this.file_info = file_info;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public Integer getForce() {
		return force;
	}
}
