/*
 * Receives the outcome of a voice-message download that TroopsMessageHandler starts for auto-play.
 * A result of 1 means the file is ready, so current audio is stopped and the file is played
 * through the troops' AMR player. Any other result removes the file, and progress reports are
 * ignored.
 */
package com.fenberix.video.sdk;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.interfaces.logic.download.voice.VoiceDownloadListener;
import com.fenberix.video.sdk.interfaces.util.FileUtils;

/**
 * 下载完毕回调
 * 
 */
class AmrDownloadCallback implements VoiceDownloadListener {
	final TroopsMessageHandler handler;

	AmrDownloadCallback(TroopsMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onDownloadProgress(String fileName, int downloadLen, int totalLen, int fileType) {

	}

	@Override
	public void onDownloadComplete(int result, String url, String fileName, int fileType) {
		switch (result) {
		case 1:
			Log.d("FenberixLive", "语音留言下载成功：" + fileName);
			handler.videoTroops.audioAmrFilePlayService.stopAudio();
			handler.videoTroops.audioAmrFilePlayService.playAudio(fileName, new AmrPlayCompletionListener(
					AmrDownloadCallback.this));
			break;
		default:
			Log.d("FenberixLive", "语音留言下载失败：" + fileName);
			// Deleting the target path keeps TroopsMessageHandler's existence check from playing
			// this file later, so the next auto-play downloads it again.
			FileUtils.deleteFile(fileName);
			break;
		}
	}
}
