package com.fenberix.video.sdk.recognition;

import android.speech.SpeechRecognizer;

/**
 * 语音识别错误码说明
 */
public class ErrorUntils {

	public static String getErrorMsgs(int errorCode) {
		switch (errorCode) {
		case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
			return "网络超时";
		case SpeechRecognizer.ERROR_NETWORK:
			return "网络错误";
		case SpeechRecognizer.ERROR_AUDIO:
			return "录音错误";
		case SpeechRecognizer.ERROR_SERVER:
			return "服务器错误";
		case SpeechRecognizer.ERROR_CLIENT:
			return "客户端错误";
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
			return "没有说话";
		case SpeechRecognizer.ERROR_NO_MATCH:
			return "没有识别出内容";
		case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
			return "识别器忙";
		case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
			return "没有录音权限";
		default:
			return "未知错误";
		}
	}
}
