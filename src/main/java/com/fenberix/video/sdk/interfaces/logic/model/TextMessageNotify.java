package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 文本消息通知
 */
public class TextMessageNotify {

	private String troopsId;

	private Long fenberixId;

	private String text;

	private String richText;

	private Long time;

	private String expand;

	public String getTroopsId() {
		return troopsId;
	}

	public Long getFenberixId() {
		return fenberixId;
	}

	public String getText() {
		return text;
	}

	public String getRichText() {
		return richText;
	}

	public Long getTime() {
		return time;
	}

	public String getExpand() {
		return expand;
	}
}
