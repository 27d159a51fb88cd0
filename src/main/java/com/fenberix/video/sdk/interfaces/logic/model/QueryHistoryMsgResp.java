package com.fenberix.video.sdk.interfaces.logic.model;

import java.util.List;

/**
 * 查询历史消息回应
 */
public class QueryHistoryMsgResp {

	private Long result;

	private String msg;

	private List<TextMessageNotify> messages;

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public List<TextMessageNotify> getMessages() {
		return messages;
	}
}
