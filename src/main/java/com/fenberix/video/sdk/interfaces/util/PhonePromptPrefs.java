/*
 * Stores one boolean, whether to prompt on incoming calls, in the private preferences file
 * phone_prompt under the key state; reading gives true when nothing is stored or the context is
 * null.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 来电提示设置
 *
 */

public class PhonePromptPrefs {

	/**
	 * 设定是否提示来电
	 * 
	 * @param context
	 * @param prompt
	 *            true 提示来电 false 不提示来电
	 */
	public static void setPromptState(Context context, boolean prompt) {

		// commit writes at once; a null context or any exception leaves the stored value
		// unchanged.
		if (context != null) {

			try {
				SharedPreferences prefers = context.getSharedPreferences("phone_prompt", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefers.edit();
				editor.putBoolean("state", prompt);
				editor.commit();

			} catch (Exception e) {

			}
		}
	}

	/**
	 * 获取设置是否提示来电
	 * @param context
	 * @return true 默认提示来电 false 不提示来电
	 */
	public static boolean getPromptState(Context context) {

		boolean state = true;

		if (context != null) {

			try {
				SharedPreferences prefers = context.getSharedPreferences("phone_prompt", Context.MODE_PRIVATE);
				state = prefers.getBoolean("state", true);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		return state;
	}
	
}
