package com.fenberix.video.sdk.interfaces.logic.model;

import java.util.List;

/**
 * 同步房间成员音视频状态回应
 */
public class LoginVideoResp {

	private Long result;

	private String msg;

	private List<VideoStateNotify> users;

	public Long getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public List<VideoStateNotify> getUsers() {
		return users;
	}
}
