/*
 * Runs the delayed stop that stopRecord posts as message 1. It gives up audio focus, unmutes the
 * music stream, and stops and frees the recorder if a recording is active. It then measures the
 * clip and hands its bytes, length and file path to the service's listener.
 */
package com.fenberix.video.sdk.media.voice;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.interfaces.logic.VideoTroopsProxy;

class StopRecordHandler extends Handler {
		final AudioAmrFileRecordService service;
		
		StopRecordHandler(AudioAmrFileRecordService service) {
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.d("AudioAmrFileRecordService", "停止录音");
				try {
					if (service.audioManager != null) {
						service.audioManager.abandonAudioFocus(service);
						//取消静音
						service.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
					}
					if(service.isRecording.get() && service.mMediaRecorder != null) {
						
						try {
							// stop can throw a RuntimeException, for example when almost no audio
							// was captured. It is caught so the recorder is still released and the
							// flag cleared.
							service.mMediaRecorder.stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						service.recordEndTime = System.currentTimeMillis();
						
						service.mMediaRecorder.reset();
						service.mMediaRecorder.release();
						service.mMediaRecorder = null;
						service.isRecording.set(false);
					}
					
					long recordTime = service.recordEndTime - service.recordStartTime;
					byte[] data = null;
					
					// Example: min 1000 ms, start 10000 and end 10800 give 800, so the file is
					// deleted and onComplete gets null data, 800 and the deleted file's path.
					if(recordTime < service.minMillseconds) {
						service.deleteAudioTmpFile(service.mRecAudioTmpFile);
					} else {
						data = service.getAudioData();
						if(data == null) {
							service.deleteAudioTmpFile(service.mRecAudioTmpFile);
						}
					}
					if(service.listener != null) {
						service.listener.onComplete(data, recordTime, service.mRecAudioTmpFile.getAbsolutePath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Clearing the listener here means a repeated stop message reports nothing.
					service.listener = null;
				}
				if(VideoTroopsProxy.getInstance() != null) {
					VideoTroopsProxy.getInstance().closeRecognitionRecord();
				}
				
				break;
			default:
				break;
			}
		}
	}
