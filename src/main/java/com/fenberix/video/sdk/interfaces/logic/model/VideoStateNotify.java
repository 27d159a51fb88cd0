package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 音视频状态通知
 */
public class VideoStateNotify {

	private String userA;

	private String userB;

	private Byte state;

	public String getUserA() {
		return userA;
	}

	public String getUserB() {
		return userB;
	}

	public Byte getState() {
		return state;
	}
}
