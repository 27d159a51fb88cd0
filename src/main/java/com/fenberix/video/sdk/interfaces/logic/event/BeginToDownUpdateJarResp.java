package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.constant.DownloadResultCode;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;

/**
 * 更新jar下载结果事件
 */
public class BeginToDownUpdateJarResp {

	private DownloadResultCode msg;

	private UpdateDownReturnInfo updateDownReturnInfo;

	public DownloadResultCode getMsg() {
		return msg;
	}

	public void setMsg(DownloadResultCode msg) {
		this.msg = msg;
	}

	public UpdateDownReturnInfo getUpdateDownReturnInfo() {
		return updateDownReturnInfo;
	}

	public void setUpdateDownReturnInfo(UpdateDownReturnInfo updateDownReturnInfo) {
		this.updateDownReturnInfo = updateDownReturnInfo;
	}
}
