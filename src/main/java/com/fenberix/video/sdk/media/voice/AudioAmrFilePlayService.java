/*
 * Plays local or cached AMR voice files through one MediaPlayer and tells a
 * VoicePlayCompletionListener when a playback ends, is replaced or fails, tagging each report with
 * playSequenceId. playAudio sets filePath and oldListener, starts playback and registers for
 * proximity and telephony events; the completion handlers and stopAudio clear those fields again.
 * While filePath is set, a proximity change restarts the file on the speaker or earpiece stream.
 * playOnlineAudio uses a cached copy named from the key's MD5, or downloads it and resumes at
 * playAudio through OnlineVoiceDownloadCallback.
 */
package com.fenberix.video.sdk.media.voice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.constant.CallEventType;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.download.voice.VoiceDownloadTask;
import com.fenberix.video.sdk.interfaces.logic.event.TelephonyStateEvent;
import com.fenberix.video.sdk.interfaces.util.FileUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioAmrFilePlayService implements SensorEventListener{
	private final String TAG = "AudioAmrFilePlayService";
	/**
     * 媒体播放器
     */
    private MediaPlayer mMediaPlayer;
    
    //播放顺序ID.
    int playSequenceId = 0;
    
    //语音缓存文件夹里语音文件最大数量.
    int maxVoiceFileCount = 50;
    
    //传感器
    private SensorManager mSenserManager;
    
    private Context context;
    
    /**
     * 语音文件绝对路径
     */
    String filePath;
    
    /**
     * 是否在下载在线语音
     */
    boolean isOnDownloadAudio = false;
    
    /**
     * 播放器完成回调监听器
     */
    VoicePlayCompletionListener oldListener;
    
	public AudioAmrFilePlayService() {
    }
    
    public AudioAmrFilePlayService(Context context) {
    	this.context = context;
    }
    
    /**
     * 设置语音缓存文件夹里语音文件最大数量.
     * @param count
     */
    public void setMaxVoiceFileCount(final int count) {
    	// Zero or negative counts are ignored and the previous limit stays (50 unless changed).
    	if(count > 0) {
    		maxVoiceFileCount = count;
    	}
    }
    
    /**
     * 播放语音
     * @param voiceFilePath 语音文件绝对路径
     * @param listener 播放完成回调监听器
     */
    public int playAudio(final String voiceFilePath, final VoicePlayCompletionListener listener) {
    	// EventBus throws if an already registered subscriber registers again, so an earlier
    	// registration is dropped first.
    	if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// The method-name prefix makes EventBus deliver TelephonyStateEvent to
		// onTelephonyStateEventAsync, which runs on a background thread.
		EventBus.getDefault().register(this, "onTelephonyStateEvent");
        filePath = voiceFilePath;
        Log.d(TAG, "开始播放录音");
		try {
			if(mMediaPlayer == null) {
	        	mMediaPlayer = new MediaPlayer();
	        }
	 		// An unfinished playback is cut off. Its listener still gets code 0 with the old id,
	 		// before the id is raised for this call, and the player is replaced by a new instance.
	 		if(mMediaPlayer.isPlaying()) {
	 			//如果语音还在播放，需要停止播放.
	 			mMediaPlayer.stop();
	 			mMediaPlayer.reset();
	 			
	 			if(oldListener != null) {
	 				oldListener.playCompletion(0, null, playSequenceId);
		 			oldListener = null;
				}
	 			mMediaPlayer.release();
	 			mMediaPlayer = null;
	 			mMediaPlayer = new MediaPlayer();
	 		}
	        // Example: with playSequenceId 3, a direct call makes it 4. Through playOnlineAudio
	        // the id was already raised to 4 and the flag set, so it stays 4 and the flag is
	        // cleared.
	        if(!isOnDownloadAudio) {
	        	playSequenceId ++;
	        } else {
	        	isOnDownloadAudio = false;
	        }
 			oldListener = listener;
	        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        // MediaPlayer lets the caller close the descriptor once setDataSource returns, so
	        // try-with-resources closes the stream before prepare.
	        try (FileInputStream in = new FileInputStream(new File(voiceFilePath))) {
	        	mMediaPlayer.setDataSource(in.getFD());
	        }
	    	// prepare blocks the calling thread. A missing file throws FileNotFoundException from
	    	// the stream above, which lands in the IOException branch.
	    	mMediaPlayer.prepare();
	        mMediaPlayer.start();
	        mMediaPlayer.setOnCompletionListener(new AudioAmrFilePlayCompletionHandler(this, listener)); 
	        //回放时，注册距离传感器，用于切换听筒播放
	        if(context != null && mSenserManager == null) {
	        	mSenserManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		        mSenserManager.registerListener(this, mSenserManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
	        }
		} catch (IOException e ) {
	    	e.printStackTrace();
	    	//准备失败的播放器需复位，下次才能重新设置数据源
	    	if(mMediaPlayer != null) {
	    		mMediaPlayer.reset();
	    	}
	    	oldListener = null;
	    	if(listener != null) {
	        	listener.playCompletion(1, "播放失败，语音不存在或者格式错误。", playSequenceId);
	        }
		} 
		return playSequenceId;
	}
	
	/**
     * 停止播放录音
     */
    public void stopAudio() {
    	// Drops the telephony subscription and the proximity listener, and clears filePath so no
    	// later sensor event can restart the file.
    	EventBus.getDefault().unregister(this);
    	if(mSenserManager != null) {
        	mSenserManager.unregisterListener(this);
        	mSenserManager = null;
        }
    	filePath = null;
    	Log.d(TAG, "停止播放录音");
    	// The player object is kept for reuse. Only a playing player is stopped and reset, and
    	// only then is oldListener told.
    	if(mMediaPlayer != null) {
    		if(mMediaPlayer.isPlaying()) {
    			mMediaPlayer.stop();
    			mMediaPlayer.reset();
    			if(oldListener != null) {
    				oldListener.playCompletion(0, null, playSequenceId);
    				oldListener = null;
    			}
    		}
    		isOnDownloadAudio = false;
    	}
    }
    
    
    /**
     * 释放语音播放资源
     */
    public void release() {
    	// The player is freed for good; the next playAudio creates a new one.
    	if(mSenserManager != null) {
        	mSenserManager.unregisterListener(this);
        	mSenserManager = null;
        }
    	if(mMediaPlayer != null) {
    		if(mMediaPlayer.isPlaying()) {
    			mMediaPlayer.stop();
    		}
    		mMediaPlayer.release();
    		mMediaPlayer = null;
    	}
    }
    
    /**
     * 当前是否播放状态.
     * @return
     */
    public boolean isPlaying() {
    	if(mMediaPlayer != null) {
    		return mMediaPlayer.isPlaying();
    	}
    	return false;
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Any state other than RINGOFF stops playback, which reports code 0 to oldListener if
	 * something was playing.
	 */
	public void onTelephonyStateEventAsync(TelephonyStateEvent event) {
		if(CallEventType.RINGOFF != event.getTelephonyStateEnum() ) {
			stopAudio();
		} 
		 
	}
	  /**
	   * 用于距离感应，有物品靠近屏幕时使用听筒播放，否则使用扬声器播放.
	   * 
	   */
	@Override
	public void onSensorChanged(SensorEvent event) {
		try {
	        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
	            //当传感器的距离大于等于最大范围的时候
	            if(event.values[0] >= event.sensor.getMaximumRange()){//没有物品在屏幕旁边
	            	// filePath is cleared when playback ends or is stopped, so a sensor change
	            	// after that does nothing.
	            	if(mMediaPlayer != null && filePath != null) {
	            		if(mMediaPlayer.isPlaying()){
	        	 			//如果语音还在播放，需要停止播放.
	            			mMediaPlayer.stop();
	         	 			mMediaPlayer.reset();
	         	 			mMediaPlayer.release();
	         	 			mMediaPlayer = null;
	         	 			mMediaPlayer = new MediaPlayer();
	         	 		}
	            		mMediaPlayer.stop();
	         			mMediaPlayer.reset();
	            		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	            		try (FileInputStream in = new FileInputStream(new File(filePath))) {
	            			mMediaPlayer.setDataSource(in.getFD());
	            		}
	            		mMediaPlayer.prepare();
	            		mMediaPlayer.start();
	        	        // This handler reports through oldListener, which is still set during a
	        	        // restart, so the original caller gets the final code 0.
	        	        mMediaPlayer.setOnCompletionListener(new MusicStreamCompletionHandler(this)); 
	            	}
	            }else{//有物品在屏幕旁边,使用听筒播放
	            	if(mMediaPlayer != null && filePath != null) {
	            		if(mMediaPlayer.isPlaying()){
	        	 			//如果语音还在播放，需要停止播放.
	            			mMediaPlayer.stop();
	         	 			mMediaPlayer.reset();
	         	 			mMediaPlayer.release();
	         	 			mMediaPlayer = null;
	         	 			mMediaPlayer = new MediaPlayer();
	         	 		}
	            		mMediaPlayer.stop();
	         			mMediaPlayer.reset();
	            		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
	            		try (FileInputStream in = new FileInputStream(new File(filePath))) {
	            			mMediaPlayer.setDataSource(in.getFD());
	            		}
	            		mMediaPlayer.prepare();
	            		mMediaPlayer.start();
	        	        mMediaPlayer.setOnCompletionListener(new VoiceCallCompletionHandler(this)); 
	            	} 
	         	}
	        }
		} catch(Exception e) {
			filePath = null;
			if(oldListener != null)
			oldListener.playCompletion(1, "播放失败，语音不存在或者格式错误。", playSequenceId);
	    	oldListener = null;
		}
	}
	
	/**
	 * 播放在线语音
	 * @param audioKey
	 * @param listener
	 */
	public int playOnlineAudio(final String audioKey, final VoicePlayCompletionListener listener) {
		
		// The same key always maps to the same cache file (voice dir, MD5 of the key, .amr), so a
		// repeat request skips the download.
		String fileFullPath = SdkConfig.getInstance().getVoiceDir() + File.separator + FileUtils.md5(audioKey) + ".amr";
		File file = new File(fileFullPath);
		// Cache hit: loadOnlineVoiceFinished is sent with the new id before playback, and
		// playAudio keeps that id because the flag is set.
		if (file.exists()) {
			isOnDownloadAudio = true;
			playSequenceId ++;
			if (listener != null) {
				listener.loadOnlineVoiceFinished(0, null, audioKey, playSequenceId);
			}
			int result = playAudio(fileFullPath, listener);
			isOnDownloadAudio = false;
			return result;
		}
		// Cache miss: the id is raised now and returned at once. Playback starts later from
		// OnlineVoiceDownloadCallback, whose callbacks read service.playSequenceId at that later
		// time.
		playSequenceId ++;
		isOnDownloadAudio = true;
		final String uniqueId = "1";
		new VoiceDownloadTask(uniqueId, audioKey, fileFullPath, new OnlineVoiceDownloadCallback(this, listener, audioKey), 0).start();
		return playSequenceId;
	}
}
