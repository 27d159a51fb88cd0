package com.fenberix.video.sdk.constant;

/**
 * 电话状态：去电、来电、挂断
 */
public enum CallEventType {
	OUTCALL, INCALL, RINGOFF
}
