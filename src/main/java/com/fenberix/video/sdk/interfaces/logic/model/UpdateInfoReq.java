package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 更新信息请求 (cmd 100)
 */
public class UpdateInfoReq {

	private UpdateDownInfo xUpdateInfo;

	public void setxUpdateInfo(UpdateDownInfo xUpdateInfo) {
		this.xUpdateInfo = xUpdateInfo;
	}
}
