package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 用户登录通知
 */
public class UserLoginNotify {

	private String troopsId;

	private Long fenberixId;

	private String nickName;

	public String getTroopsId() {
		return troopsId;
	}

	public Long getFenberixId() {
		return fenberixId;
	}

	public String getNickName() {
		return nickName;
	}
}
