/*
 * Shows a short toast centred on screen with no offset, for the given context and text.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 系统消息工具
 */

public class MessageUtil {

	/**
	 * toast提示文字
	 * @param context
	 * @param text
	 */
	public static void showMessage(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
