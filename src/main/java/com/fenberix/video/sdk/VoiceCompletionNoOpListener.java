/*
 * Playback listener used when a cached voice file is played directly. All three callbacks are
 * empty, so completion, online-loading progress and loading end are ignored. It keeps only the
 * handler that created it.
 */
package com.fenberix.video.sdk;

import com.fenberix.video.sdk.media.voice.VoicePlayCompletionListener;

/**
 * 播放完毕监听下载
 */
class VoiceCompletionNoOpListener implements VoicePlayCompletionListener {
	final TroopsMessageHandler handler;

	VoiceCompletionNoOpListener(TroopsMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void playCompletion(int code, String msg, int sequenceId) {
	}

	@Override
	public void loadOnlineVoiceProgress(int downloadLen, int totalLen, String audioId, int sequenceId) {
	}

	@Override
	public void loadOnlineVoiceFinished(int code, String msg, String audioId, int sequenceId) {
	}
}
