package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 发送富媒体消息回应
 */
public class SendRichMessageResp {

	private Long result;

	private String msg;

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
