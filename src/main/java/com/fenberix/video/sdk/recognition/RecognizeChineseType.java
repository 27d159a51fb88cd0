package com.fenberix.video.sdk.recognition;

/**
 * Description：简体中文,繁体中文设置
 */
public enum RecognizeChineseType {

	/**
	 * 简体中文
	 */
	SIMPLE_CHINESE,
	/**
	 * 繁体中文
	 */
	TRADITIONAL_CHINESE
}
