/*
 * Completion listener that playAudio installs for each playback. When the file ends it stops and
 * resets the player, clears the service's filePath and oldListener, and reports code 0 with the
 * current sequence id.
 */
package com.fenberix.video.sdk.media.voice;

import android.media.MediaPlayer;

import com.github.snowdream.android.util.Log;

/**
	 * 播放完成回调类
	 */
	class AudioAmrFilePlayCompletionHandler implements MediaPlayer.OnCompletionListener {
		final AudioAmrFilePlayService service;
		private final VoicePlayCompletionListener listener;
		AudioAmrFilePlayCompletionHandler(AudioAmrFilePlayService service, VoicePlayCompletionListener listener) {
			this.service = service;
			this.listener = listener;
		}
		@Override
		public void onCompletion(MediaPlayer mp) {
			Log.d("AudioAmrFilePlayService", "播放完毕");
			mp.stop();
			mp.reset();
			// A null filePath means later proximity events leave the player alone.
			service.filePath = null;
			service.oldListener = null;
			// This reports to the listener given at construction, not to service.oldListener, so
			// it still fires after oldListener was cleared.
			if(listener != null) {
	        	listener.playCompletion(0, null, service.playSequenceId);
	        }
		}
	}
