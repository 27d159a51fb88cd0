package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 更新信息响应内容
 */
public class UpdateInfoResp {

	private UpdateDownReturnInfo xUpdateDown;

	public UpdateDownReturnInfo getxUpdateDown() {
		return xUpdateDown;
	}
}
