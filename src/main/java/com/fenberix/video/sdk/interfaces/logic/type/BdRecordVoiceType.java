package com.fenberix.video.sdk.interfaces.logic.type;

/**
 * 语音识别录音编码事件类型。
 */
public class BdRecordVoiceType {

	/**
	 * 开始录音
	 */
	public static final int BD_START_STATE = 0;

	/**
	 * 录音结束
	 */
	public static final int BD_END_STATE = 1;

	/**
	 * 待编码的语音数据
	 */
	public static final int BD_NEED_ENCODE_STATE = 2;

}
