package com.fenberix.video.sdk;

import com.fenberix.video.sdk.media.voice.VoicePlayCompletionListener;

/**
 * 播放完毕监听下载
 */
class AmrPlayCompletionListener implements VoicePlayCompletionListener {
	final AmrDownloadCallback callback;

	AmrPlayCompletionListener(AmrDownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void playCompletion(int playid, String url, int errorCode) {
	}

	@Override
	public void loadOnlineVoiceProgress(int downloadid, int downloadingProgress, String url, int errorCode) {
	}

	@Override
	public void loadOnlineVoiceFinished(int downloadid, String url, String filePath, int errorCode) {
	}
}
