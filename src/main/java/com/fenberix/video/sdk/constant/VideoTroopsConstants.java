package com.fenberix.video.sdk.constant;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 常量
 */
public class VideoTroopsConstants {

	/**
	 * http 调用时的连接超时时间  毫秒 
	 */
	public final static int HTTP_CONNECTIOIN_TIMEOUT = 10 * 1000;
	/**
	 * http 调用时的读取超时时间  毫秒 
	 */
	public final static int HTTP_SO_TIMEOUT = 10 * 1000;
	
	/**
	 * 请求版本更新，超时时间
	 */
	public static final long reqTimeoutMillSeconds = 10000;

	/**
	 * 更新返回成功
	 */
	public static final int REQUEST_OK = 0;

	public final static String CHARSET = "UTF-8";

	/**
	 * 强制版本更新
	 */
	public static final int FORCE_UPDATE = 1;
	/**
	 * 非强制版本更新
	 */
	public static final int NO_FORCE_UPDATE = 0;

	/**
	 * 更新返回的状态码
	 */
	public static final Long RESULT_REQ_OK = 0l;

	public static final Long RESULT_FAIL = -1l;

	public static final Long RESULT_OUT_RECONNECT_TIMES = -2l;

	public static final Long RESULT_NEWWORK_ERROR = -3l;
	
	public static final int MAX_RECONNECT_TIMES = 3;//最大重连次数

	public static final int tcpTimeoutMillseconds = 5 * 60 * 1000;//tcp 超时时间
	
	public final static boolean isDebug = false;
	
	/**
	 * 视频流字符串大小的参数，分辨率
	 */
	public final static int iStrWidth = 192;  // 144*192
	
	public final static int iStrHeigth = 144;
	
	/*
	 * 当前使用通信的动态包名
	 */
	public static String jarFileName = "yaya_dynamic_realtime-voicesdk_1.3.9_201504131830.jar";
	
	public static String LOCAL_SIGNATRUE_VALUE = "";//当前使用的语音SDK签名
	
	public static int FENBERIX_VOICE_SDK_VERSION = 139; //当前使用的老的或最新版本语音SDK -- 通信版本号

	public static Context context;


	private static Map<Long, String> versionUpdateMsgCache = new HashMap<Long, String>();
	
	private static Map<String, String> downLoadMsgCache = new HashMap<String, String>();

	static {
		versionUpdateMsgCache.put(VideoTroopsConstants.RESULT_FAIL, "服务器响应失败！");
		versionUpdateMsgCache.put(VideoTroopsConstants.RESULT_OUT_RECONNECT_TIMES, "版本更新请求超时！");
		versionUpdateMsgCache.put(VideoTroopsConstants.RESULT_NEWWORK_ERROR, "版本更新请求网络错误！");
		
		downLoadMsgCache.put(DownloadResultCode.DOWNLOAD_FAIL.name(), "服务器响应失败！");
		downLoadMsgCache.put(DownloadResultCode.OUT_RECONNECT_TIMES.name(), "版本更新请求超时！");
		downLoadMsgCache.put(DownloadResultCode.DOWNLOAD_NETWORK_ERROR.name(), "版本更新请求网络错误！");
	}
	
	public static String getDownloadMsg(String key) {
		return downLoadMsgCache.get(key);
	}

	public static String getMsg(Long key) {
		return versionUpdateMsgCache.get(key);
	}
}
