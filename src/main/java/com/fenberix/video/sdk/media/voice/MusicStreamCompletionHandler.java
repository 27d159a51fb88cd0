/*
 * Completion listener set after a proximity restart on the music stream. When the file ends it
 * stops and resets the player and clears filePath so sensor events stop restarting it. It then
 * gives oldListener code 0 with the current sequence id and clears it.
 */
package com.fenberix.video.sdk.media.voice;

import android.media.MediaPlayer;

import com.github.snowdream.android.util.Log;

/**
 * 播放完成回调类
 */
class MusicStreamCompletionHandler implements MediaPlayer.OnCompletionListener {
	final AudioAmrFilePlayService service;
	
	MusicStreamCompletionHandler(AudioAmrFilePlayService service) {
		this.service = service;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d("AudioAmrFilePlayService", "播放完毕");
		mp.stop();
		mp.reset();
		
		service.filePath = null;
		if(service.oldListener != null) {
			service.oldListener.playCompletion(0, null, service.playSequenceId);
		}
		service.oldListener = null;
	}
}
