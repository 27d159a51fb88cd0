package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 音视频邀请回应通知
 */
public class InviteUserVideoRespNotify {

	private String invitor;

	private String invitee;

	private Byte accept;

	private Byte videoPos;

	private String message;

	public String getInvitor() {
		return invitor;
	}

	public String getInvitee() {
		return invitee;
	}

	public Byte getAccept() {
		return accept;
	}

	public Byte getVideoPos() {
		return videoPos;
	}

	public String getMessage() {
		return message;
	}
}
