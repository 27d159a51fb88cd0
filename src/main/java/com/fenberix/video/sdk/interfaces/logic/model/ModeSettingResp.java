package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 模式设置回应
 */
public class ModeSettingResp {

	private Long result;

	private String msg;

	private Byte shotMode;

	private Byte imageQuality;

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public Byte getShotMode() {
		return shotMode;
	}

	public Byte getImageQuality() {
		return imageQuality;
	}
}
