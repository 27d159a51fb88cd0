package com.fenberix.video.sdk.interfaces.logic.model;

import java.util.List;

/**
 * 查询用户列表回应
 */
public class QueryUserListResp {

	private Long result;

	private String msg;

	private List<UserLoginNotify> users;

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public List<UserLoginNotify> getUsers() {
		return users;
	}
}
