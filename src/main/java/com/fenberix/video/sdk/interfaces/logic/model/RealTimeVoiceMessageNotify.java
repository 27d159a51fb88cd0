package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 实时语音消息通知
 */
public class RealTimeVoiceMessageNotify {

	private String troopsId;

	private Long fenberixId;

	public String getTroopsId() {
		return troopsId;
	}

	public Long getFenberixId() {
		return fenberixId;
	}
}
