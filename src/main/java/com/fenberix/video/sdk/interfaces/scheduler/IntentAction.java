package com.fenberix.video.sdk.interfaces.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 定时广播：按固定间隔向指定的广播接收器发送 action。
 */
public class IntentAction {

	/**
	 * 开始定时广播
	 */
	public static void start(Context context, Class<?> receiver, String action, long intervalMillis) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalMillis,
				intervalMillis, getPendingIntent(context, receiver, action));
	}

	/**
	 * 取消定时广播
	 */
	public static void stop(Context context, Class<?> receiver, String action) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getPendingIntent(context, receiver, action));
	}

	private static PendingIntent getPendingIntent(Context context, Class<?> receiver, String action) {
		Intent intent = new Intent(context, receiver);
		intent.setAction(action);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
