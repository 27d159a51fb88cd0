/*
 * Stand-in for the voice engine jar's broadcast receiver (the vendor's jar cannot be had here).
 * The SDK's FenberixReceiver forwards every broadcast here; heartbeat alarms reach the engine.
 */
package com.fenberix.video.troops.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenberix.video.troops.sdk.VideoTroopsSdk;

public class FenberixReceiverImpl {

	public void onReceive(BroadcastReceiver receiver, Context context, Intent intent) {
		VideoTroopsSdk sdk = VideoTroopsSdk.getInstance();
		if (sdk != null) {
			sdk.onAction(intent.getAction());
		}
	}
}
