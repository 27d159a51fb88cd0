package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 上传语音文件回应
 */
public class UploadVoiceResp {

	private Long result;

	private String msg;

	private String url;

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getUrl() {
		return url;
	}
}
