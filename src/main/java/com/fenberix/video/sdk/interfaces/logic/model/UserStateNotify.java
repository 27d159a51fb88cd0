package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 用户状态通知
 */
public class UserStateNotify {

	private String fenberixId;

	private Byte state;

	public String getFenberixId() {
		return fenberixId;
	}

	public Byte getState() {
		return state;
	}
}
