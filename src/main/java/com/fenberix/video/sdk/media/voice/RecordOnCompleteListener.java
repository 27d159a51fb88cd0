package com.fenberix.video.sdk.media.voice;

public interface RecordOnCompleteListener {

	/**
	 * 录音完成回调
	 * @param data 录音数据，录音太短时为null
	 * @param millis 录音时长 毫秒
	 * @param path 录音文件绝对路径
	 */
	void onComplete(byte[] data, long millis, String path);

	/**
	 * 到达最大录音时长
	 */
	void onMaxDuration();
}
