package com.fenberix.video.sdk.recognition;

/**
 * 识别语言类型
 */
public enum RecognizeLanguageType {

	/**
	 * 普通话
	 */
	LANGUAGE_CHINESE,
	/**
	 * 广东粤语
	 */
	LANGUAGE_CANTONESE,
	/**
	 * 英文
	 */
	LANGUAGE_ENGLISH
			
}
