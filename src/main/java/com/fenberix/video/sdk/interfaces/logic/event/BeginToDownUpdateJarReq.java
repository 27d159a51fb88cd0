package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;

/**
 * 开始下载更新jar请求事件
 */
public class BeginToDownUpdateJarReq {

	private UpdateDownReturnInfo updateDownReturnInfo;

	public UpdateDownReturnInfo getUpdateDownReturnInfo() {
		return updateDownReturnInfo;
	}

	public void setUpdateDownReturnInfo(UpdateDownReturnInfo updateDownReturnInfo) {
		this.updateDownReturnInfo = updateDownReturnInfo;
	}
}
