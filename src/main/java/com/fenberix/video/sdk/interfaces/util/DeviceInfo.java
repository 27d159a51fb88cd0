package com.fenberix.video.sdk.interfaces.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;

/**
 * 
 * ClassName: DeviceInfo<br/> 
 * function: 版本更新请求中的终端信息.<br/> 
 */
public class DeviceInfo {

	/**
	 * SDK应用编号（配置文件 sdk.appid）
	 */
	public static String getAppId() {
		return SdkConfig.getInstance().getConfig().getProperty("sdk.appid");
	}

	/**
	 * 终端类型：1 Android
	 */
	public static String getTerminalType() {
		return "1";
	}

	/**
	 * 系统版本
	 */
	public static int getTerminalVersion() {
		return AndroidVersion.getSdkInt();
	}

	/**
	 * 当前使用的语音SDK版本
	 */
	public static int getVersion() {
		return VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION;
	}

	/**
	 * CPU核数
	 */
	public static String getCpu() {
		return String.valueOf(Runtime.getRuntime().availableProcessors());
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getMobileType() {
		return Build.MODEL;
	}

	/**
	 * 设备标识
	 */
	public static String getImei(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 屏幕分辨率 宽*高
	 */
	public static String getDisplay(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}
}
