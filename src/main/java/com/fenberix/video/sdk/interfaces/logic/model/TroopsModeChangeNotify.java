package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 房间模式变更通知
 */
public class TroopsModeChangeNotify {

	private Byte shotMode;

	private Byte imageQuality;

	public Byte getShotMode() {
		return shotMode;
	}

	public Byte getImageQuality() {
		return imageQuality;
	}
}
