package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 麦权请求响应
 */
public class MicResp {

	private Long result;

	private String msg;

	private String actionType;

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getActionType() {
		return actionType;
	}
}
