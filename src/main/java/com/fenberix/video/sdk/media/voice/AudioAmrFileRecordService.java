/*
 * Records one AMR-NB clip at a time from the microphone into a randomly named file. startRecord
 * claims the isRecording flag, takes transient audio focus, mutes the music stream and starts a
 * MediaRecorder capped at maxMillseconds. stopRecord, or reaching that cap, posts a delayed
 * message to StopRecordHandler. That handler stops the recorder, restores audio and passes the
 * file's bytes and duration to the RecordOnCompleteListener. Most fields are package-visible
 * because that handler reads and writes them.
 */
package com.fenberix.video.sdk.media.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Handler;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.interfaces.logic.VideoTroopsProxy;
import com.fenberix.video.sdk.interfaces.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 单个amr语音文件录制服务.
 */
public class AudioAmrFileRecordService implements AudioManager.OnAudioFocusChangeListener,
		MediaRecorder.OnInfoListener {
	
	private final String TAG = "AudioAmrFileRecordService";
	/**
	 * 录音Handler
	 */
	private Handler handler;

	/**
	 * 录音开始时间
	 */
	long recordStartTime;
	/**
	 * 录音结束时间
	 */
	long recordEndTime;
	/**
	 * 最小录音长度 毫秒.
	 */
	int minMillseconds;
	private int maxMillseconds;
	/**
	 * 音频工具类
	 */
	AudioManager audioManager;

	/**
	 * 媒体录制器
	 */
	MediaRecorder mMediaRecorder;

	/**
	 * 录完成回调监听器
	 */
	RecordOnCompleteListener listener;

	/**
	 * 当前录制音频对应的文件
	 */
	File mRecAudioTmpFile;

	/**
	 * 构造函数
	 */
	public AudioAmrFileRecordService(Context context) {
		// Handler() binds to the calling thread's Looper, so the service must be built on a thread
		// that has one. Stop messages then run on that thread.
		handler = new StopRecordHandler(this);
		if (context != null) {
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}
	}
	
	/**
	 * Set by a compare-and-set in startRecord and cleared by StopRecordHandler or a failed start,
	 * so a second startRecord during a recording returns false.
	 */
	final AtomicBoolean isRecording = new AtomicBoolean(false);

	/**
	 * 开始录音
	 * @return 
	 */
	public boolean startRecord(final String audioDir, final RecordOnCompleteListener listener, final int minMillseconds, final int maxMillseconds) {
		
		Log.d(TAG, "开始录音");
		// This runs on every call, including one rejected below because a recording is already
		// active.
		if(VideoTroopsProxy.getInstance() != null) {
			VideoTroopsProxy.getInstance().openRecognitionRecord();
		}
		
		try {
			if (isRecording.compareAndSet(false, true)) {
				File file = new File(audioDir);
				if (!file.exists()) {
					file.mkdirs();
				}
				//设置录音焦点
				if (audioManager != null) {
					audioManager.requestAudioFocus(this, AudioManager.STREAM_NOTIFICATION, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT    );
					//静音
					audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
				}
				// A leftover recorder is released and replaced, so each recording starts from a
				// fresh instance.
				if(mMediaRecorder == null) {
					mMediaRecorder = new MediaRecorder();
				} else {
					mMediaRecorder.reset();
					mMediaRecorder.release();
					mMediaRecorder = null;
					mMediaRecorder = new MediaRecorder();
				}
				mMediaRecorder.reset();
				mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				// When this limit is reached the recorder reports
				// MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to onInfo.
				mMediaRecorder.setMaxDuration(maxMillseconds);
				mMediaRecorder.setOnInfoListener(this);
				
				// The file name is a random UUID in upper case without dashes, with .amr appended,
				// inside audioDir.
				mRecAudioTmpFile = FileUtils.createFile(UUID.randomUUID().toString().toUpperCase().replaceAll("-", "").trim(), ".amr", file);
				mMediaRecorder.setOutputFile(mRecAudioTmpFile.getAbsolutePath());
				mMediaRecorder.prepare();
				mMediaRecorder.start();
				// Start time, limits and listener are stored only after start succeeds.
				// StopRecordHandler measures the duration from this time.
				this.recordStartTime = System.currentTimeMillis();
				this.maxMillseconds = maxMillseconds;
				this.minMillseconds = minMillseconds;
				this.listener = listener;
			} else {
				return false;
			}
		} catch (Exception e) {
			if (audioManager != null) {
				audioManager.abandonAudioFocus(this);
				//取消静音
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			}
			if (mMediaRecorder != null) {
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
			isRecording.set(false);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 停止录音
	 */
	public void stopRecord() {
		if(handler != null) {
			// The stop is delayed 500 ms, so the recorder keeps capturing for about half a second
			// after this call.
			handler.sendEmptyMessageDelayed(1, 500);
		}
	}

	/**
	 * 删除临时文件
	 */
	final void deleteAudioTmpFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * 获取AMR音频数据
	 * @return
	 */
	final byte[] getAudioData() {
		// Reads the whole file into memory in 512-byte chunks. It returns null if no file was
		// created or it cannot be read, and StopRecordHandler treats that as a failed recording.
		byte[] data = null;
		try {
			if (mRecAudioTmpFile != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				InputStream is = new FileInputStream(mRecAudioTmpFile);
				byte[] buff = new byte[512];
				int len;
				while ((len = is.read(buff)) != -1) {
					baos.write(buff, 0, len);
				}
				is.close();
				data = baos.toByteArray();
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
	}

	@Override
	public void onInfo(final MediaRecorder mr, final int what, final int extra) {
		Log.d(TAG, "what:" + what+ " extra:" + extra);
		// Only the max-duration event is acted on; other info codes are just logged.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			recordingTimeEnd(this.listener);
		} 
	}
	
	/**
	 * 到达录音最大时间, 录音已经停止.
	 */
	private void recordingTimeEnd(final RecordOnCompleteListener listener) {
		// The listener hears about the cap first, then the normal delayed stop path delivers
		// onComplete.
		Log.d(TAG, "录音完成");
		try {
			if(listener != null) {
				listener.onMaxDuration();
			}
			stopRecord();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * 是否录音中. 
	 * @return
	 */
	public boolean isRecording() {
		return isRecording.get();
	}
}
