package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 发送文本消息响应
 */
public class TextMessageResp {

	private Long result;

	private String msg;

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}
}
