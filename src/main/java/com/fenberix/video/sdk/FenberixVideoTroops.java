/*
 * Wraps a VideoTroopsProxy for audio/video chat rooms behind a process-wide singleton. The proxy
 * exists only after an update-success event arrives on EventBus, so every delegating method
 * silently does nothing until then. Heartbeats and a timeout check are scheduled through
 * IntentAction with actions delivered to FenberixReceiver. Speech-recognition results are staged
 * in the bd fields and turned into listener callbacks or room messages by sendBdTextMessage,
 * depending on two mode flags. onDestroy tears the proxy and controller down and clears the
 * singleton, so the next five-argument getInstance builds a new instance.
 */
package com.fenberix.video.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;
import android.widget.Toast;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.fenberix.video.sdk.interfaces.android.receiver.FenberixReceiver;
import com.fenberix.video.sdk.interfaces.logic.SdkController;
import com.fenberix.video.sdk.interfaces.logic.VideoTroopsProxy;
import com.fenberix.video.sdk.interfaces.logic.event.UpdateSuccessEvent;
import com.fenberix.video.sdk.interfaces.scheduler.IntentAction;
import com.fenberix.video.sdk.interfaces.service.VioceService;
import com.fenberix.video.sdk.interfaces.util.PhonePromptPrefs;
import com.fenberix.video.sdk.media.voice.AudioAmrFilePlayService;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 对音视频聊天室功能的封装。
 */
public class FenberixVideoTroops {
	
	private final  String TAG = "FenberixLive";
	
	/**
	 * Set on the first five-argument getInstance call and reset to null by onDestroy.
	 */
	private static FenberixVideoTroops mInstance = null;
	
	/**
	 * A zero-length array used only as the lock object for singleton creation.
	 */
	private static byte[] syncKey = new byte[0];
	
	/**
	 * Stays null until onUpdateSuccessEventMainThread runs, which is why every forwarding method
	 * checks it first.
	 */
	VideoTroopsProxy fenberixVideoTroopsSdk = null;
	
	Context context;
	
	private String appId;
	
	/**
	 * The three actions are scheduled against FenberixReceiver, which receives them when each
	 * interval elapses.
	 */
	private final String ACTION_TROOPS_HEARTBEAT = "video.troops.sdk.troops.heartbeat";
	
	private final String ACTION_VIDEO_HEARTBEAT = "video.troops.sdk.video.heartbeat";

	private final String ACTION_CHECK_TIMEOUT_HEARTBEAT = "video.troops.sdk.check.timeout.heartbeat";
	
	VideoTroopsRespondListener listener;
	
	Gson gson = new Gson();

	
	/**
	 * 无线音频分享是否自动播放直播间里的语音消息
	 */
	boolean isAutoPlayVoiceMessage = false;
	
	private boolean isCloseCallsToMonitor = false;
	
	public static boolean isCloseProgressDialog = false;
	
	/**
	 * 语音播放接口<br>
	 */
	private AudioAmrFilePlayService playVoiceService = new AudioAmrFilePlayService();  
	
	private boolean isTest;

	private boolean hasVideo;
	
	/**
	 * Created in the constructor, then stopped and set to null in onDestroy.
	 */
	AudioAmrFilePlayService audioAmrFilePlayService;

	private SdkController updateVersionLogic;

	/**
	 * Sent to VioceService as the "fenberixId" extra, with 0 substituted when it is still null.
	 */
	Long fenberixId;
	
	/******************************************************************************************************************************
	 * baidu 语音识别
	 */
		String bdRichTxt = null;
		
		String bdTxt = null;
		
		private String expand;
				
		String bdPath = null;
		
		Long bdVoiceDuration = null;
		
		/**
		 * While true, sendBdTextMessage only reports results to the listener and never sends them
		 * to the room.
		 */
		private boolean isNotUploadBdVoiceData = true;
	
	/**
	 * Handed to each new VideoTroopsProxy so its messages come back through TroopsMessageHandler
	 * bound to this instance.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new TroopsMessageHandler(this);
	
	/**
	 * Guards startVioceService against starting the service twice; stopVioceService and onDestroy
	 * reset it.
	 */
	private boolean isStart = false;
	
	private Boolean isSupportVoiceAndATxt = false;
	
	private Boolean isAutoSendBdMsg = false;
	
	
	
	private FenberixVideoTroops(Context context,String appId, VideoTroopsRespondListener listener, boolean isTest, boolean hasVideo) {
		Log.setEnabled(false);
		Log.setTag("video_troops_sdk");
		Log.setPolicy(0);
		// EventBus rejects registering the same subscriber twice, so any earlier registration is
		// removed first.
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// With greenrobot EventBus 2, "onUpdateSuccessEvent" is the method-name prefix used to
		// find handlers; the MainThread suffix makes onUpdateSuccessEventMainThread run on the
		// main thread. It is registered before requestDownInfo so an event posted in response
		// reaches this instance.
		EventBus.getDefault().register(this,"onUpdateSuccessEvent");
		this.context = context;
		this.appId = appId;
		this.listener = listener;
		this.isTest = isTest;
		this.hasVideo = hasVideo;
		updateVersionLogic = SdkController.getInstance();
		updateVersionLogic.init(context, isTest);
		updateVersionLogic.requestDownInfo(appId);
		audioAmrFilePlayService = new AudioAmrFilePlayService();
	}
	
	final void startSendTroopsHeartbeat() {
		// Repeats every 5 * 60 * 1000 = 300000 ms, that is, five minutes.
		IntentAction.start(context, FenberixReceiver.class, ACTION_TROOPS_HEARTBEAT, 5 * 60 * 1000L);
	}
	
	final void stopSendTroopsHeartbeat() {
		IntentAction.stop(context, FenberixReceiver.class, ACTION_TROOPS_HEARTBEAT);
	}
	
	final void startSendVideoHeartbeat() {
		IntentAction.start(context, FenberixReceiver.class, ACTION_VIDEO_HEARTBEAT, 5 * 60 * 1000L);
	}
	
	final void stopSendVideoHeartbeat() {
		IntentAction.stop(context, FenberixReceiver.class, ACTION_VIDEO_HEARTBEAT);
	}
	
	private void startCheckTimeoutHeartbeat() {
		// Fires every 10 * 1000 = 10000 ms; onUpdateSuccessEventMainThread starts it and onDestroy
		// stops it.
		IntentAction.start(context, FenberixReceiver.class, ACTION_CHECK_TIMEOUT_HEARTBEAT, 10 * 1000L);	
	}

	private void stopCheckTimeoutHeartbeat() {
		IntentAction.stop(context, FenberixReceiver.class, ACTION_CHECK_TIMEOUT_HEARTBEAT);
		
	}
	

	/**
	 * The arguments are used only when no instance exists; later calls return the existing
	 * instance and ignore their arguments, including a different listener or appId.
	 */
	public static FenberixVideoTroops getInstance(Context context, String appId,
			VideoTroopsRespondListener listener, boolean isTest, boolean hasVideo) {
		synchronized (syncKey) {
			if (mInstance == null) {
				mInstance = new FenberixVideoTroops(context, appId, listener,
						isTest, hasVideo);
			}
		}
		return mInstance;
	}

	/**
	 * Returns null before the first five-argument call and again after onDestroy.
	 */
	public static FenberixVideoTroops getInstance(){
		return mInstance;
	}
	
	
	public void setLvieRespondListener(VideoTroopsRespondListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Each event builds a new proxy from the stored context, appId and flags, then reports
	 * initComplete. Any scheduled timeout check is stopped before a new one starts.
	 */
	public void onUpdateSuccessEventMainThread(UpdateSuccessEvent event){
		fenberixVideoTroopsSdk = new VideoTroopsProxy(context,handler,appId, isTest, hasVideo);
		if(listener != null)listener.initComplete();
		stopCheckTimeoutHeartbeat();
		startCheckTimeoutHeartbeat();
	}
	
	/**
	 * Only the timeout check is stopped here. Clearing mInstance lets the next five-argument
	 * getInstance construct and register a new instance.
	 */
	public void onDestroy() {
		isStart = false;
		stopCheckTimeoutHeartbeat();
		EventBus.getDefault().unregister(this);
		if(audioAmrFilePlayService != null) {
			audioAmrFilePlayService.stopAudio();
			audioAmrFilePlayService = null;
		}
		if(fenberixVideoTroopsSdk != null){
			fenberixVideoTroopsSdk.destroySdk();
		}
		
		if(updateVersionLogic != null){
			updateVersionLogic.release();
		}
		mInstance = null;
		this.bdRichTxt = null;
		this.bdTxt = null;
	}
	
	/**
	 * Forwards when the proxy is ready. The incoming-call toast appears only after
	 * setCloseCallsToMonitor(true), at most once while the stored prompt flag stays false, and
	 * even when the proxy is still null.
	 */
	public void login(String token) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.login(token);
		}
		if(isCloseCallsToMonitor && PhonePromptPrefs.getPromptState(context)) {
			Toast.makeText(context, "当来电时，建议您先退出语音队伍，以保证正常通话。", Toast.LENGTH_LONG).show();
			PhonePromptPrefs.setPromptState(context, false);
		}
	}
	
	/**
	 * Same flow as login(String): forward if ready, then the one-time incoming-call prompt.
	 */
	public void login(Long fenberixId, String nickname, String jsonExpand) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.login(fenberixId,nickname,jsonExpand);
		}
		if(isCloseCallsToMonitor && PhonePromptPrefs.getPromptState(context)) {
			Toast.makeText(context, "当来电时，建议您先退出语音队伍，以保证正常通话。", Toast.LENGTH_LONG).show();
			PhonePromptPrefs.setPromptState(context, false);
		}
	}
	
	/**
	 * Same forwarding and one-time incoming-call prompt as the login methods.
	 */
	public void thirdAuth(Long accountId, String accountType, String openId, String fenberixId,
			String jsonExpand) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.thirdAuth(accountId, accountType, openId, fenberixId,
					jsonExpand);
		}
		if(isCloseCallsToMonitor && PhonePromptPrefs.getPromptState(context)) {
			Toast.makeText(context, "当来电时，建议您先退出语音队伍，以保证正常通话。", Toast.LENGTH_LONG).show();
			PhonePromptPrefs.setPromptState(context, false);
		}
	}
	
	
	/**
	 * Same forwarding and one-time incoming-call prompt as the other login methods.
	 */
	public void login(String shortName, boolean hidden, byte videoQuality,
			int blockadeTotal) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.login(shortName, hidden, videoQuality, blockadeTotal);
		}
		if(isCloseCallsToMonitor && PhonePromptPrefs.getPromptState(context)) {
			Toast.makeText(context, "当来电时，建议您先退出语音队伍，以保证正常通话。", Toast.LENGTH_LONG).show();
			PhonePromptPrefs.setPromptState(context, false);
		}
	}

	/**
	 * 绑定账号
	 */
	public void loginBinding(String shortName, String bindShortName,
			boolean hidden, byte videoQuality, int blockadeTotal) {
		// Unlike the login methods, shows no incoming-call prompt.
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.loginBinding(shortName, bindShortName, hidden, videoQuality, blockadeTotal);
		}
	}
	
	public void logout() {
		if(fenberixVideoTroopsSdk != null) {
			// Recording is stopped right after logout on the same proxy.
			fenberixVideoTroopsSdk.logout();
			fenberixVideoTroopsSdk.stopRecord();
		}
	}
	
	public void mic(String type,String fenberixInfo) {
		if(fenberixVideoTroopsSdk != null) {
			// Only type "1" skips this branch; any other value, null included, stops recording and
			// blocks the calling thread for 1000 ms before forwarding.
			if(!"1".equals(type)) {//如过是关闭麦克风。暂时关闭1秒后在执行。关闭的
				fenberixVideoTroopsSdk.stopRecord();
				SystemClock.sleep(1000);
			}
			fenberixVideoTroopsSdk.mic(type, fenberixInfo);
		}
	}
	
	public void sendTextMessage(String fenberixInfo, String text) {
		if(fenberixVideoTroopsSdk != null) {
			// The proxy takes the text first, then a null rich-text slot, then the info, which
			// differs from this method's parameter order.
			fenberixVideoTroopsSdk.sendTextMessage(text, null, fenberixInfo);
		}
	}
	
	public void setPausePlayAudio(boolean isPausePlayAudio) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.setPausePlayAudio(isPausePlayAudio);
		}
	}
	
	/**
	 * Reports true, meaning paused, when the proxy has not been created.
	 */
	public boolean isPausePlayAudio() {
		if(fenberixVideoTroopsSdk != null) {
			return fenberixVideoTroopsSdk.isPausePlayAudio();
		}
		return true;
	}
	
	public void uploadVoiceMessage(final String fileId,final long time, String action) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.uploadVoiceMessage(fileId, time, action);
		}
	}
	
	public void setAutoPlayVoiceMessage(boolean isAutoPlayVoiceMessage) {
		this.isAutoPlayVoiceMessage = isAutoPlayVoiceMessage;
	}
	
	public boolean isAutoPlayVoiceMessage() {
		return isAutoPlayVoiceMessage;
	}
	
	/**
	 * The four setNativeSurface_N methods each pass their surface to the matching proxy slot 0 to
	 * 3.
	 */
	public void setNativeSurface_0(Surface surface, int width, int height, int rotate) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.setNativeSurface0(surface, width, height, rotate);
		}
	}
	
	public void setNativeSurface_1(Surface surface, int width, int height, int rotate) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.setNativeSurface1(surface, width, height, rotate);
		}
	}
	
	public void setNativeSurface_2(Surface surface, int width, int height, int rotate) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.setNativeSurface2(surface, width, height, rotate);
		}
	}
	
	public void setNativeSurface_3(Surface surface, int width, int height, int rotate) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.setNativeSurface3(surface, width, height, rotate);
		}
	}
	 
	public void inviteUserVideo(String invitor, String invitee,List<Byte> videoPools) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.inviteUserVideo(invitor, invitee, videoPools);
		}
	}
	 
	public void inviteUserVideoResp(String invitor, String invitee, Byte accept,
			Byte videoPos, String message) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.inviteUserVideoResp(invitor, invitee, accept, videoPos, message);
		}
	}

	public void videoStateNotifyReq(String userA, String userB, Byte state) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.videoStateNotifyReq(userA, userB, state);
		}
	}
	
	public void setVideoSize(int width, int height) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.setVideoSize(width, height);
		}
	}
	
	/**
	 * 
	 * @param shotMode 0 截屏 1 摄像头
	 */
	public String reportVideo(byte shotMode) {
		// Returns null before the proxy exists.
		if(fenberixVideoTroopsSdk != null) {
			return fenberixVideoTroopsSdk.reportVideo(shotMode);
		}
		return null;
	}

	public void queryUserList() {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.queryUserList();
		}
	}

	public void queryBlackUserReq(Byte stateMode) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.queryBlackUserReq(stateMode);
		}
	}
	
	public void setVideoFrameRate(int videoFrameRate) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.setVideoFrameRate(videoFrameRate);
		}
	}
	
	public void mute() {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.mute();
		}
	}
	
	public void unMute() {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.unMute();
		}
	}
	
	public void setAutoMute(boolean isAutoMute) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.setAutoMute(isAutoMute);
		}
	}

	public void setSendStateReq(String userB) {
		if(fenberixVideoTroopsSdk != null) {
			// Despite this method's name, it forwards to setAutoMuteUser.
			fenberixVideoTroopsSdk.setAutoMuteUser(userB);
		}
	}
	
	/**
	 * 模式切换
	 * @param shotMode 0截屏 1摄像头
	 * @param imageQuality 0高清 1标清
	 */
	public void modeSettingReq(Byte shotMode,Byte imageQuality){
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.modeSettingReq(shotMode,imageQuality);
		}
	}

	public void setCloseCallsToMonitor(boolean isPromptCloseCallsToMonitor) {
		this.isCloseCallsToMonitor = isPromptCloseCallsToMonitor;
	}
	/**
	 * 开启语音服务
	 */
	final void startVioceService() {
		// A repeat call is ignored while isStart is true.
		if(isStart) {
			return;
		}
		if(context != null) {
			if(fenberixId == null) fenberixId = 0l;
			Intent intent = new Intent(context, VioceService.class);
			intent.putExtra("fenberixId", fenberixId);
			context.startService(intent);
			// The flag is set only when a context exists, so a null context leaves later calls
			// free to retry.
			isStart = true;
		}
	}
	
	/**
	 * 停止语音服务
	 */
	public void stopVioceService() {
		if(context != null) {
			Intent intent = new Intent(context, VioceService.class);
			context.stopService(intent);
			isStart = false;
		}
	}

	public void setAudioPlayStreamType(int streamType) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.setAudioPlayStreamType(streamType);
		}
	}

	public void setAecEnableDelay(int delayMs, int qualityMonitor) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.setAecEnableDelay(delayMs,qualityMonitor);
		}
	}

	/**
	 * *********************************************************************************************************************************************************************************************
	 * baidu sdk native start
	 * *********************************************************************************************************************************************************************************************
	 */
	
	public void encoderBdRecordVoiceEvent(byte[] data, Integer state,long bdVoiceDuration){
		// Forwards only in voice-plus-text mode and passes the current upload flag along with the
		// frame data.
		if(fenberixVideoTroopsSdk != null && isSupportVoiceAndATxt) {
			fenberixVideoTroopsSdk.encoderBdRecordVoiceEvent(data,state,bdVoiceDuration,isNotUploadBdVoiceData);
		}
	}
	
	/**
	 * 语音识别回调错误。
	 */
	public void onBdError(int errorCode, String errorMsg, int volume,int isRecording){
		//errorCode 错误码, errorMsg 错误描述, volume 声音音量, isRecording 是否录制中
		listener.onVoicePathOrTextResp(errorCode,errorMsg,volume,isRecording,this.isSupportVoiceAndATxt,null,bdPath,bdVoiceDuration);
	}
	
	/**
	 * 设置是否自动发送识别结果。
	 * @param isAutoSendBdMsg true 自动发送识别结果 。  false 只是回调，调用方自行处理。
	 */
	public void setAutoSendRecognitionResult(Boolean isAutoSendBdMsg){
		this.isAutoSendBdMsg  = isAutoSendBdMsg;
	}
	
	
	
	/**
	 * 设置是否支持语音和文字模式。
	 * @param isSupportVoiceAndATxt true 语音+文字模式  。 false 纯文字模式
	 */
	public void setSupportVoiceAndTxt(Boolean isSupportVoiceAndATxt){
		// Switching modes discards staged text so a result from the previous mode is not paired
		// with one from the new mode.
		this.isSupportVoiceAndATxt = isSupportVoiceAndATxt;
		onBdErrorReset();
	}
	
	/**
	 * 发送识别出的文字消息。
	 */
	public void sendBdTextMessage(final String bdTxt, final String bdRichTxt,String expand){
		// Only non-blank arguments overwrite staged values; a null or blank argument keeps
		// whatever an earlier call staged.
		if(bdRichTxt != null && bdRichTxt.trim().length() > 0){
			this.bdRichTxt = bdRichTxt;
		}
		
		if(bdTxt != null && bdTxt.trim().length() > 0){
			this.bdTxt = bdTxt;
		}
		
		if(expand != null && expand.trim().length() > 0){
			this.expand = expand;
		}
		
		//baidu vioce Translate
		if(isNotUploadBdVoiceData){
			// Voice-plus-text mode reports only after text, path and duration are all staged, then
			// clears those three fields, so the pieces can be staged over separate calls.
			if(isSupportVoiceAndATxt){
				if(this.bdTxt != null && this.bdPath != null && this.bdVoiceDuration != null){
					if(listener !=null){
						listener.onVoicePathOrTextResp(0,null,0,0,isSupportVoiceAndATxt,bdTxt,bdPath,bdVoiceDuration);
					}
					this.bdTxt = null;
					this.bdPath = null;
					this.bdVoiceDuration = null;
				}
			}else{
				// Text-only mode reports at once, with null path and duration.
				listener.onVoicePathOrTextResp(0,null,0,0,isSupportVoiceAndATxt,bdTxt,null,null);
			}
			// Nothing is sent to the room in this callback-only mode.
			return;
		}
		
		if(fenberixVideoTroopsSdk != null) {
				if(isSupportVoiceAndATxt){
					// Voice-plus-text mode needs both rich and plain text staged before anything
					// is sent or reported.
					if(this.bdRichTxt != null && this.bdTxt != null){
						if(isAutoSendBdMsg){
							 fenberixVideoTroopsSdk.sendTextMessage(this.bdTxt, this.bdRichTxt, this.expand);
						}
						// The rich text is split on '|' and needs at least four fields. For
						// "a|k|1500|u", field 1 is "k", voiceTime is 1500 and field 3 is "u"; with
						// four fields the staged expand is reported, while a fifth field replaces
						// it. A non-numeric field 2 leaves voiceTime at 0.
						String[] bdRichTxts = this.bdRichTxt.split("\\|");
						long voiceTime = 0;
						try{voiceTime = Long.parseLong(bdRichTxts[2]);}catch(Exception e){ }
						if(bdRichTxts.length > 4){
							listener.onUploadBdVoiceMessageResp(0,null,bdRichTxts[1],voiceTime,bdRichTxts[3],bdRichTxts[4],this.bdTxt);
						}else{
							listener.onUploadBdVoiceMessageResp(0,null,bdRichTxts[1],voiceTime,bdRichTxts[3],this.expand,this.bdTxt);
						}
						// Cleared so the next recognition result starts from empty staging.
						this.bdRichTxt = null;
						this.bdTxt = null;
						this.expand = null;
					}
				}else{
					// Uses the argument rather than the staged field. Sending to the room depends
					// on auto-send, but onBdMineTxtMsg is called whenever the text is non-blank,
					// and staging is cleared either way.
					if(bdTxt != null && bdTxt.trim().length() > 0) {
						if(isAutoSendBdMsg){
							fenberixVideoTroopsSdk.sendTextMessage(bdTxt, null, expand);
						}
						this.listener.onBdMineTxtMsg(bdTxt);
					}
					this.bdTxt = null;
					this.bdRichTxt = null;
					this.expand = null;
				}
		}
	}
	
	/**
	 * //语音+文字回调接口
	 * @param bdRichTxt 文字编码后的字符串。  内容包括语音链接yunvaid 和 语音文件类容。 只有在语音+文字模式生效。
	 * @param bdTxt 原文字信息。
	 * @param time //语音播放时间。
	 */
	public void sendRichMessage(final String bdRichTxt, final String bdTxt,final Long time,String expand){
		// The call is dropped without notice if any of rich text, text or time is null.
		if(fenberixVideoTroopsSdk != null && bdRichTxt != null && bdTxt != null && time != null) {
			fenberixVideoTroopsSdk.uploadVoiceAndSendText(bdRichTxt, bdTxt, time, expand);
		}
	}
	
	/**
	 * Clears only the two text fields; path, duration and expand remain staged.
	 */
	public void onBdErrorReset(){
		this.bdRichTxt = null;
		this.bdTxt = null;
	}
	
	/**
	 * *********************************************************************************************************************************************************************************************
	 * baidu sdk native send msg end
	 * *********************************************************************************************************************************************************************************************
	 */
	
	/**
	 * 上传语音语音key，直接上传上来。不需要通过录音获取广播回调
	 */
	public void uploadVoiceMessage(String voiceKey) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.uploadVoiceMessage(voiceKey);
		} else {
			// Unlike the other forwarding methods, this one logs when the proxy is not ready.
			android.util.Log.i("uploadVoiceMessage", "sdk is not init.");
		}
	}

	/**
	 * 上传语音文件
	 * @param fileDir 文件目录
	 * @param fileName 文件名（不包含文件格式后缀名，默认文件为amr  音频文件格式）
	 */
	public void uploadVoiceFile(String fileDir, String fileName) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.uploadVoiceFile(fileDir,fileName);
		}
	}
	/**
	 * 
	 * @param action // 此参数对应上传后广播的action，由外部进行定义。
	 */
	public void uploadVoiceFile(String fileDir, String fileName,String action) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.uploadVoiceFile(fileDir,fileName,action);
		}
	}
	/**
	 * 
	 * @param size //文件压缩等级.
	 * @param action // 此参数对应上传后广播的action，由外部进行定义。
	 */
	public void uploadPictureFile(String fileDir, String fileName,int size,String action) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.uploadPictureFile(fileDir,fileName,size,action);
		}
	}

	
	/**
	 * 查询历史消息队列。
	 */
	public void queryHistoryMsgReq(int begin, int end) {
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.queryHistoryMsgReq(begin, end);
		}
	}
	
	/**
	 * 设置语音文件上传服务器文件路径.
	 */
	public void setUploadVoiceDataTime(String path){
		if(fenberixVideoTroopsSdk != null) {
			fenberixVideoTroopsSdk.setUploadVoiceDataTime(path);
		}
	}
	
	/**
	 * 设置是否启用百度语音识别。  默认true 启用 false 不启用
	 */
	public void setIsNotUploadBdVoiceData(boolean isNotUploadBdVoiceData){
		// The default true selects the callback-only path in sendBdTextMessage.
		this.isNotUploadBdVoiceData = isNotUploadBdVoiceData;
	}

}
