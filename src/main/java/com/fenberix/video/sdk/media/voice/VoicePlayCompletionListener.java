package com.fenberix.video.sdk.media.voice;

/**
 * playCompletion codes: 0 finished or interrupted, 1 missing file or bad format, 2 download
 * failed. loadOnlineVoiceFinished codes: 0 success, 1 failure.
 */
public interface VoicePlayCompletionListener {
	
	/**
	 * 播放完成回调
	 * @param code
	 * @param msg
	 * @param sequenceId 播放顺序的ID.
	 */
	void playCompletion(int code, String msg, int sequenceId);
	
	/**
	 * 在线语音下载进度
	 * @param downloadLen
	 * @param totalLen
	 * @param audioId
	 * @param sequenceId 播放顺序的ID.
	 */
	void loadOnlineVoiceProgress(int downloadLen, int totalLen, String audioId, int sequenceId);
	
	/**
	 * 在线语音下载完成
	 * @param code
	 * @param msg
	 * @param audioId
	 * @param sequenceId 播放顺序的ID.
	 */
	void loadOnlineVoiceFinished(int code, String msg, String audioId, int sequenceId);
}
