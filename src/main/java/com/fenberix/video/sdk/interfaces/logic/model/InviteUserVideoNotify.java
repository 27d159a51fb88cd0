package com.fenberix.video.sdk.interfaces.logic.model;

import java.util.List;

/**
 * 音视频邀请通知
 */
public class InviteUserVideoNotify {

	private String invitor;

	private String invitee;

	private List<Byte> videoPools;

	public String getInvitor() {
		return invitor;
	}

	public String getInvitee() {
		return invitee;
	}

	public List<Byte> getVideoPools() {
		return videoPools;
	}
}
