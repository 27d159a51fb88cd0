package com.fenberix.video.sdk.recognition;

/**
 * 语音识别状态监听：0 可以说话，2 说话中，4 说话结束，5 识别完成(结果为List)，11 待编码的语音数据，61440 用户取消。
 */
public interface ClientVoiceStatusChangeListener {

	void onClientStatusChange(int statusType, Object obj);

	void onError(int errorType, int errorCode);

	void onNetworkStatusChange(int statusType, Object obj);
}
