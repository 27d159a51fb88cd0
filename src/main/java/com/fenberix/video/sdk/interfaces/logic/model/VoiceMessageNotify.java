package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 语音留言通知
 */
public class VoiceMessageNotify {

	private String troopsId;

	private Long fenberixId;

	private String text;

	private String voiceUrl;

	private Long voiceTime;

	private Long time;

	private String expand;

	public String getTroopsId() {
		return troopsId;
	}

	public void setTroopsId(String troopsId) {
		this.troopsId = troopsId;
	}

	public Long getFenberixId() {
		return fenberixId;
	}

	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public Long getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(Long voiceTime) {
		this.voiceTime = voiceTime;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getExpand() {
		return expand;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}
}
