package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.constant.CallEventType;

/**
 * 电话状态事件
 */
public class TelephonyStateEvent {

	private final CallEventType telephonyStateEnum;

	public TelephonyStateEvent(CallEventType telephonyStateEnum) {
		this.telephonyStateEnum = telephonyStateEnum;
	}

	public CallEventType getTelephonyStateEnum() {
		return telephonyStateEnum;
	}
}
