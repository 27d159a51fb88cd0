package com.fenberix.video.sdk.interfaces.logic.model;

import java.util.List;

/**
 * 查询黑名单用户回应
 */
public class QueryBlackUserResp {

	private Long result;

	private String msg;

	private List<UserStateNotify> users;

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public List<UserStateNotify> getUsers() {
		return users;
	}
}
