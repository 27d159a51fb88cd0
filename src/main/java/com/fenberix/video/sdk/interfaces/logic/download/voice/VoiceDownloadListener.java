package com.fenberix.video.sdk.interfaces.logic.download.voice;

/**
 * 语音文件下载回调
 */
public interface VoiceDownloadListener {

	/**
	 * 下载进度
	 */
	void onDownloadProgress(String fileName, int downloadLen, int totalLen, int fileType);

	/**
	 * 下载结束
	 * @param result 1 成功，其它 失败
	 */
	void onDownloadComplete(int result, String url, String fileName, int fileType);
}
