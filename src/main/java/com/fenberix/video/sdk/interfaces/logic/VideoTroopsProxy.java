/*
 * Forwards each call of a group-chat and live-video API to an SDK object that is built at run time
 * from a jar through a DexClassLoader, so the host code has no compile-time link to that SDK's
 * classes. The constructor builds the SDK object through loadSdkInstance, replaces it with
 * whatever the SDK class's getInstance returns, and publishes this proxy as the static instance.
 * Each public method then calls loadSdkInstance, which returns the cached object or retries the
 * load, looks up the SDK method by name and exact parameter types, and invokes it. Every
 * reflective failure is caught and logged, so callers never see an exception: void methods do
 * nothing, and isPausePlayAudio and reportVideo fall back to a default. The micOpened flag ties
 * onMicOpened, onRealTimeVoiceMessageSent and stopRecord into a loop that keeps recording segments
 * while the mic stays open.
 */
package com.fenberix.video.sdk.interfaces.logic;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;

import com.fenberix.video.sdk.interfaces.dexload.DexLoader;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 群聊sdk代理
 * @see <pre>
 * 通过反射调用动态加载的群聊sdk,外部库所有接口类都可以在这个类中找到
 * </pre>
 */
public class VideoTroopsProxy {

	/**
	 * Tag for the snowdream Log calls in this class; only the one-argument uploadVoiceMessage also
	 * logs under a second tag.
	 */
	private final String tag = "FenberixLiveSdk";
	/**
	 * Zero-length array used only as a monitor in loadSdkInstance; because it is static, loading
	 * is serialized across all proxy objects, not just within one.
	 */
	private static final byte[] loadLock = new byte[0];

	/**
	 * context, handler, appId and isTest are kept so each forwarding method can hand them to
	 * loadSdkInstance in case the SDK object still has to be built.
	 */
	private Context context;
	private Handler handler;
	/**
	 * The object every call is invoked on; null until loading succeeds, and after a successful
	 * constructor it holds the result of the SDK's getInstance rather than the object the
	 * constructor built.
	 */
	private Object sdkInstance;
	/**
	 * Loader created over the SDK jar on a load attempt; the SDK class is resolved through it.
	 */
	private DexClassLoader  classLoader;
	/**
	 * Most recently constructed proxy; set at the end of the constructor even when loading failed,
	 * and cleared by destroySdk.
	 */
	private static VideoTroopsProxy sInstance;


	private String appId;
	private boolean isTest;
	/**
	 * hasVideo is read from this field when the SDK is constructed, unlike the other settings,
	 * which loadSdkInstance receives as parameters.
	 */
	private boolean hasVideo;

	/**
	 * 麦克风是否已获准打开
	 */
	private boolean micOpened;


	/**
	 * Fields are assigned before loadSdkInstance runs because that method reads hasVideo from its
	 * field; with hasVideo still false the SDK would be built without video.
	 */
	public VideoTroopsProxy(Context context,Handler handler, String appId, boolean isTest,boolean hasVideo) {
		this.context = context;
		this.handler = handler;
		this.appId = appId;
		this.isTest = isTest;
		this.hasVideo = hasVideo;

		try {
			// If loading fails this returns null, and the getClass call below throws a
			// NullPointerException that the catch only logs, leaving sdkInstance null so later
			// calls retry the load.
			Object instance = loadSdkInstance(context, handler, appId, isTest);
			// getDeclaredMethod finds only methods declared on the SDK class itself, not inherited
			// ones; the same rule holds for every lookup in this class.
			Method method = instance.getClass().getDeclaredMethod("getInstance");
			// The returned object replaces the freshly built one; if getInstance returns null,
			// sdkInstance is null again and the next forwarded call builds a new SDK object.
			sdkInstance = method.invoke(instance);
		} catch (Exception e) {
			Log.e(tag, "dynamic load getInstance failure.exception:" + e.getMessage());
		}
		// Runs even when the block above failed, so getInstance can hand out a proxy whose SDK
		// calls only log errors.
		sInstance = this;
	}

	/**
	 * Returns null before any proxy is constructed and after destroySdk.
	 */
	public static VideoTroopsProxy getInstance(){
		return sInstance;
	}

	/**
	 * 销毁sdk并清除单例
	 */
	public void destroySdk(){
		try {
			// If the SDK was never loaded, this first tries to load it, so destroying may
			// construct an SDK object only to call onDestroy on it.
			Object instance = loadSdkInstance(context,handler,appId,isTest);
			Method method = instance.getClass().getDeclaredMethod("onDestroy");
			method.invoke(instance);
		} catch (Exception e) {
			Log.e(tag, "dynamic load onDestroy failure.exception:"+e.getMessage());
		}
		// Only the static reference is cleared; this object's sdkInstance stays set, so methods
		// called later on this same proxy still reach the same SDK object.
		VideoTroopsProxy.sInstance=null;
	}

	/**
	 * 是否打印日志调试
	 * @param enabled ＝ true 打印日志 ，false or other 不打印日志
	 */
	public void setLogEnabled(boolean enabled){
		try {
			Object instance = loadSdkInstance(context,handler,appId,isTest);
			// boolean.class matches a primitive boolean parameter; invoke autoboxes enabled and
			// reflection unboxes it again for the SDK.
			Method method = instance.getClass().getDeclaredMethod("setLogEnabled", boolean.class);
			method.invoke(instance, enabled);
		} catch (Exception e) {
			Log.e(tag, "dynamic load setLogEnabled failure.exception:"+e.getMessage());
		}
	}

	/**
	 * The three login overloads are told apart only by the parameter-type array given to
	 * getDeclaredMethod; this one needs an SDK login taking a single String.
	 */
	public void login(String token) {
		try {
			Object instance = loadSdkInstance(context,handler,appId,isTest);
			Method method = instance.getClass().getDeclaredMethod("login", String.class);
			method.invoke(instance, token);
		} catch (Exception e) {
			Log.e(tag, "dynamic load login failure.exception:"+e.getMessage());
		}
	}

	public void login(Long fenberixId,String nickname,String jsonExpand) {
		try {
			Object instance = loadSdkInstance(context,handler,appId,isTest);
			// Long.class, not long.class, so the SDK method must take a boxed Long; a null
			// fenberixId is passed through as null.
			Method method = instance.getClass().getDeclaredMethod("login", Long.class,String.class,String.class);
			method.invoke(instance, fenberixId,nickname,jsonExpand);
		} catch (Exception e) {
			Log.e(tag, "dynamic load login failure.exception:"+e.getMessage());
		}
	}

	public void thirdAuth(Long accountId,String accountType,String openId,String fenberixId,String jsonExpand) {
		try {
			Object instance = loadSdkInstance(context,handler,appId,isTest);
			// accountId is a boxed Long here while fenberixId is a String, the reverse of the
			// login overload above that takes a Long fenberixId.
			Method method = instance.getClass().getDeclaredMethod("thirdAuth", Long.class,String.class,String.class,String.class,String.class);
			method.invoke(instance, accountId,accountType,openId,fenberixId,jsonExpand);
		} catch (Exception e) {
			Log.e(tag, "dynamic load thirdAuth failure.exception:"+e.getMessage());
		}
	}

	public void login(String shortName,boolean hidden,byte videoQuality,int blockadeTotal) {
		try {
			Object instance = loadSdkInstance(context,handler,appId,isTest);
			// byte.class and int.class require primitive parameters on the SDK side; an SDK method
			// declared with Byte or Integer would not be found and the call would only be logged.
			Method method = instance.getClass().getDeclaredMethod("login", String.class,boolean.class,byte.class,int.class);
			method.invoke(instance, shortName,hidden,videoQuality,blockadeTotal);
		} catch (Exception e) {
			Log.e(tag, "dynamic load login failure.exception:"+e.getMessage());
		}
	}

	public void loginBinding(String shortName,String bindShortName, boolean hidden,byte videoQuality,int blockadeTotal) {
		try {
			Object instance = loadSdkInstance(context,handler,appId,isTest);
			// Same types as the four-argument login with bindShortName inserted second; argument
			// order must mirror the SDK signature exactly.
			Method method = instance.getClass().getDeclaredMethod("loginBinding",String.class,String.class, boolean.class,byte.class,int.class);
			method.invoke(instance, shortName,bindShortName,hidden,videoQuality,blockadeTotal);
		} catch (Exception e) {
			Log.e(tag, "dynamic load loginBinding failure.exception:"+e.getMessage());
		}
	}


	/**
	 * 登出
	 */
	public void logout() {
		try {
			Object instance = loadSdkInstance(context,handler,appId,isTest);
			Method method = instance.getClass().getDeclaredMethod("logout");
			method.invoke(instance);
		} catch (Exception e) {
			Log.e(tag, "dynamic load logout failure.exception:"+e.getMessage());
		}
	}

	public void mic(String type,String fenberixInfo) {
		try {
			Object instance = loadSdkInstance(context,handler,appId,isTest);
			// type and fenberixInfo are forwarded unchanged; this proxy gives type no meaning of
			// its own.
			Method method = instance.getClass().getDeclaredMethod("mic", String.class,String.class);
			method.invoke(instance, type,fenberixInfo);
		} catch (Exception e) {
			Log.e(tag, "dynamic load mic failure.exception:"+e.getMessage());
		}
	}

	/**
	 * 发送文本聊天消息
	 * @param text 聊天内容
	 * @param richText 富文本（语音消息标记）
	 * @param expand 扩展信息
	 */
	public void sendTextMessage(String text,String richText,String expand){
		try {
			Object instance = loadSdkInstance(context,handler,appId,isTest);
			// All three strings are forwarded without checks; null values reach the SDK as null.
			Method method = instance.getClass().getDeclaredMethod("sendTextMessage", String.class,String.class,String.class);
			method.invoke(instance,text,richText,expand);
		} catch (Exception e) {
			Log.e(tag, "dynamic load sendTextMessage failure.exception:"+e.getMessage());
		}
	}

	/**
	 * 开始录制语音
	 */
	public void startRecord() {
		// Does not touch micOpened, so a direct call records one segment without enabling the
		// restart loop.
		try {
			Object instance = loadSdkInstance(context,handler,appId,isTest);
			Method method = instance.getClass().getDeclaredMethod("startRecord");
			method.invoke(instance);
		} catch (Exception e) {
			Log.e(tag, "dynamic load startRecord failure.exception:"+e.getMessage());
		}
	}

	/**
	 * 麦权获准：开始录制语音
	 */
	public void onMicOpened() {
		// The flag is what lets onRealTimeVoiceMessageSent restart recording after each sent
		// segment; it stays true until stopRecord.
		micOpened = true;
		startRecord();
	}

	/**
	 * 一段实时语音已发送：麦克风仍打开时继续录制下一段
	 */
	public void onRealTimeVoiceMessageSent() {
		// Without this check, a segment sent after stopRecord would start recording again.
		if (micOpened) {
			startRecord();
		}
	}

	/**
	 * 停止录制语音
	 */
	public void stopRecord() {
		// Cleared before the SDK call and even if that call fails, so the record loop ends
		// whatever the SDK does.
		micOpened = false;
		try {
			Object instance = loadSdkInstance(context,handler,appId, isTest);
			Method method = instance.getClass().getDeclaredMethod("stopRecord");
			method.invoke(instance);
		} catch (Exception e) {
			Log.e(tag, "dynamic load stopRecord failure.exception:"+e.getMessage());
		}
	}

	public void setPausePlayAudio(boolean isPause) {
		try {
			Object instance = loadSdkInstance(context,handler,appId, isTest);
			Method method = instance.getClass().getDeclaredMethod("setPausePlayAudio",boolean.class);
			method.invoke(instance,isPause);
		} catch (Exception e) {
			Log.e(tag, "dynamic load setPausePlayAudio failure.exception:"+e.getMessage());
		}
	}

	public boolean isPausePlayAudio() {
		// Defaults to true, so any failure reports audio as paused: SDK not loaded, method
		// missing, or a null result, whose unboxing in the cast below throws inside the try.
		boolean status = true;
		try {
			Object instance = loadSdkInstance(context,handler,appId, isTest);
			Method method = instance.getClass().getDeclaredMethod("isPausePlayAudio");
			status = (Boolean) method.invoke(instance);
		} catch (Exception e) {
			Log.e(tag, "dynamic load isPausePlayAudio failure.exception:"+e.getMessage());
		}
		return status;
	}

	/**
	 *  上传语音
	 * @param fileId 语音文件
	 * @param time 语音时长
	 * @param action 上传后广播的action，由外部定义
	 */
	public void uploadVoiceMessage(String fileId, long time,	String action) {
		try {
			Object instance = loadSdkInstance(context,handler,appId,  isTest);
			// The duration is a primitive long here; this three-argument lookup is distinct from
			// the one-argument uploadVoiceMessage further down.
			Method method = instance.getClass().getDeclaredMethod("uploadVoiceMessage", String.class,long.class,String.class);
			method.invoke(instance,fileId,time,action);
		} catch (Exception e) {
			Log.e(tag, "dynamic load uploadVoiceMessage failure.exception:"+e.getMessage());
		}
	}

	public void setNativeSurface0(Surface surface,int width, int height, int rotate) {
		try {
			Object instance = loadSdkInstance(context, handler, appId,	isTest);
			// The four surface setters differ only in the SDK method name, setNativeSurface_0 to
			// setNativeSurface_3; the Java names drop the underscore, and each calls exactly one
			// of them.
			Method method = instance.getClass().getDeclaredMethod("setNativeSurface_0", Surface.class,int.class,int.class,int.class);
			method.invoke(instance, surface,width,height,rotate);
		} catch (Exception e) {
			Log.e(tag, "dynamic load setNativeSurface_0 failure.exception:"+e.getMessage());
		}
	}

	public void setNativeSurface1(Surface surface,int width, int height, int rotate) {
		try {
			Object instance = loadSdkInstance(context, handler, appId,	isTest);
			Method method = instance.getClass().getDeclaredMethod("setNativeSurface_1", Surface.class,int.class,int.class,int.class);
			method.invoke(instance, surface,width,height,rotate);
		} catch (Exception e) {
			Log.e(tag, "dynamic load setNativeSurface_1 failure.exception:"+e.getMessage());
		}
	}

	public void setNativeSurface2(Surface surface,int width, int height, int rotate) {
		try {
			Object instance = loadSdkInstance(context, handler, appId,	isTest);
			Method method = instance.getClass().getDeclaredMethod("setNativeSurface_2", Surface.class,int.class,int.class,int.class);
			method.invoke(instance, surface,width,height,rotate);
		} catch (Exception e) {
			Log.e(tag, "dynamic load setNativeSurface_2 failure.exception:"+e.getMessage());
		}
	}

	public void setNativeSurface3(Surface surface,int width, int height, int rotate) {
		try {
			Object instance = loadSdkInstance(context, handler, appId,	isTest);
			Method method = instance.getClass().getDeclaredMethod("setNativeSurface_3", Surface.class,int.class,int.class,int.class);
			method.invoke(instance, surface,width,height,rotate);
		} catch (Exception e) {
			Log.e(tag, "dynamic load setNativeSurface_3 failure.exception:"+e.getMessage());
		}
	}

	public void uploadVideoData(byte[] data,int width, int height, int length) {
		try {
			Object instance = loadSdkInstance(context, handler, appId,isTest);
			// The frame buffer is handed over as is, followed by width, height and length as three
			// primitive ints.
			Method method = instance.getClass().getDeclaredMethod("uploadVideoData", byte[].class,int.class,int.class,int.class);
			method.invoke(instance, data,width,height,length);
		} catch (Exception e) {
			Log.e(tag, "dynamic load uploadVideoData failure.exception:"+e.getMessage());
		}
	}

	public void inviteUserVideo(String invitor,String invitee, List<Byte> videoPools) {
		try {
			Object instance = loadSdkInstance(context, handler, appId,	isTest);
			// List.class matches the SDK parameter because generic types are erased; the Byte
			// elements of videoPools are not checked here.
			Method method = instance.getClass().getDeclaredMethod("inviteUserVideo", String.class,String.class,List.class);
			method.invoke(instance, invitor,invitee,videoPools);
		} catch (Exception e) {
			Log.e(tag, "dynamic load inviteUserVideo failure.exception:"+e.getMessage());
		}
	}

	public void inviteUserVideoResp(String invitor ,String invitee, Byte accept,Byte videoPos,String message) {
		try {
			Object instance = loadSdkInstance(context, handler, appId,	isTest);
			// accept and videoPos are boxed Byte, so the SDK method must declare Byte, and null
			// values pass through.
			Method method = instance.getClass().getDeclaredMethod("inviteUserVideoResp", String.class,String.class,Byte.class,Byte.class,String.class);
			method.invoke(instance, invitor,invitee,accept,videoPos,message);
		} catch (Exception e) {
			Log.e(tag, "dynamic load inviteUserVideoResp failure.exception:"+e.getMessage());
		}
	}

	public void videoStateNotifyReq(String userA , String userB,Byte state) {
		try {
			Object instance = loadSdkInstance(context, handler, appId,	isTest);
			// state is a boxed Byte as well, matching the Byte-typed parameters of the invite
			// calls above.
			Method method = instance.getClass().getDeclaredMethod("videoStateNotifyReq", String.class,String.class,Byte.class);
			method.invoke(instance, userA,userB,state);
		} catch (Exception e) {
			Log.e(tag, "dynamic load videoStateNotifyReq failure.exception:"+e.getMessage());
		}
	}

	public void setVideoSize(int width, int height) {
		try {
			Object instance = loadSdkInstance(context, handler, appId,	isTest);
			Method method = instance.getClass().getDeclaredMethod("setVideoSize", int.class,int.class);
			method.invoke(instance,width,height);
		} catch (Exception e) {
			Log.e(tag, "dynamic load setVideoSize failure.exception:"+e.getMessage());
		}
	}

	public String reportVideo(byte shotMode) {
		// Stays null when the SDK is unavailable or the call fails, and the SDK may also return
		// null itself, so callers must handle null.
		String info = null;
		try {
			Object instance = loadSdkInstance(context, handler, appId,	isTest);
			Method method = instance.getClass().getDeclaredMethod("reportVideo", byte.class);
			info = (String) method.invoke(instance,shotMode);
		} catch (Exception e) {
			Log.e(tag, "dynamic load reportVideo failure.exception:"+e.getMessage());
		}
		return info;
	}

	public void queryUserList() {
		try {
			Object instance = loadSdkInstance(context, handler, appId,	isTest);
			Method method = instance.getClass().getDeclaredMethod("queryUserList");
			method.invoke(instance);
		} catch (Exception e) {
			Log.e(tag, "dynamic load queryUserList failure.exception:"+e.getMessage());
		}
	}

	public void queryBlackUserReq(Byte stateMode){
		try {
			Object instance = loadSdkInstance(context, handler, appId,	isTest);
			// stateMode is a boxed Byte, so a primitive byte SDK parameter would not match.
			Method method = instance.getClass().getDeclaredMethod("queryBlackUserReq", Byte.class);
			method.invoke(instance,stateMode);
		} catch (Exception e) {
			Log.e(tag, "dynamic load queryBlackUserReq failure.exception:"+e.getMessage());
		}
	}
	
	/**
	 * 设置视频帧率
	 */
	public void setVideoFrameRate(int frameRate){
		try {
			Object instance = loadSdkInstance(context, handler, appId,	isTest);
			// frameRate goes through as a primitive int with no range check in this proxy.
			Method method = instance.getClass().getDeclaredMethod("setVideoFrameRate",int.class);
			method.invoke(instance,frameRate);
		} catch (Exception e) {
			Log.e(tag, "dynamic load setVideoFrameRate failure.exception:"+e.getMessage());
		}
	}

	public void mute() {
		try {
			Object instance = loadSdkInstance(context,handler,appId,isTest);
			// mute and unMute take no arguments; any muted state is kept by the SDK object, not by
			// this proxy.
			Method method = instance.getClass().getDeclaredMethod("mute");
			method.invoke(instance);
		} catch (Exception e) {
			Log.e(tag, "dynamic load mute failure.exception:"+e.getMessage());
		}
	}

	public void unMute() {
		try {
			Object instance = loadSdkInstance(context,handler,appId,isTest);
			Method method = instance.getClass().getDeclaredMethod("unMute");
			method.invoke(instance);
		} catch (Exception e) {
			Log.e(tag, "dynamic load unMute failure.exception:"+e.getMessage());
		}
	}

	public void setAutoMute(boolean mute){
		try {
			Object instance = loadSdkInstance(context,handler,appId, isTest);
			Method method = instance.getClass().getDeclaredMethod("setAutoMute",boolean.class);
			// Resolves the boolean overload of the SDK's setAutoMute.
			method.invoke(instance,mute);
		} catch (Exception e) {
			Log.e(tag, "dynamic load setAutoMute failure.exception:"+e.getMessage());
		}

	}

	public void setAutoMuteUser(String destId){
		try {
			Object instance = loadSdkInstance(context,handler,appId, isTest);
			// Resolves the String overload of the SDK's setAutoMute by passing String.class, a
			// separate method from the boolean one above despite the shared name.
			Method method = instance.getClass().getDeclaredMethod("setAutoMute",String.class);
			method.invoke(instance,destId);
		} catch (Exception e) {
			Log.e(tag, "dynamic load setSendStateReq failure.exception:"+e.getMessage());
		}
	}

	public void modeSettingReq(Byte shotMode,Byte imageQuality){
		try {
			Object instance = loadSdkInstance(context,handler,appId, isTest);
			// Both arguments are boxed Byte, so null values pass through to the SDK.
			Method method = instance.getClass().getDeclaredMethod("modeSettingReq",Byte.class,Byte.class);
			method.invoke(instance,shotMode,imageQuality);
		} catch (Exception e) {
			Log.e(tag, "dynamic load modeSettingReq failure.exception:"+e.getMessage());
		}
	}

	public void setAudioPlayStreamType(int streamType){
		try {
			Object instance = loadSdkInstance(context,handler,appId, isTest);
			// streamType is forwarded as a raw int; this proxy gives it no meaning.
			Method method = instance.getClass().getDeclaredMethod("setAudioPlayStreamType",int.class);
			method.invoke(instance,streamType);
		} catch (Exception e) {
			Log.e(tag, "dynamic load setAudioPlayStreamType failure.exception:"+e.getMessage());
		}
	}

	public void setAecEnableDelay(int aecEnable, int aecDelay){
		try {
			Object instance = loadSdkInstance(context,handler,appId, isTest);
			// aecEnable is an int, not a boolean, so the SDK method must declare two ints.
			Method method = instance.getClass().getDeclaredMethod("setAecEnableDelay",int.class,int.class);
			method.invoke(instance,aecEnable,aecDelay);
		} catch (Exception e) {
			Log.e(tag, "dynamic load setAecEnableDelay failure.exception:"+e.getMessage());
		}
	}

	public void encoderBdRecordVoiceEvent( byte[] data, Integer state, long bdVoiceDuration,boolean isNotUploadBdVoiceData){
		try {
			Object instance = loadSdkInstance(context,handler,appId, isTest);
			// The type array mixes boxed and primitive types, Integer for state and long and
			// boolean for the rest; it must match the SDK signature in exactly this mix.
			Method method = instance.getClass().getDeclaredMethod("encoderBdRecordVoiceEvent",byte[].class,Integer.class,long.class,boolean.class);
			method.invoke(instance,data, state,bdVoiceDuration, isNotUploadBdVoiceData);
		} catch (Exception e) {
			Log.e(tag, "dynamic load encoderBdRecordVoiceEvent failure.exception:"+e.getMessage());
		}
	}

	public void uploadVoiceMessage(String voiceFile){
		try {
			Object instance = loadSdkInstance(context,handler,appId, isTest);
			Method method = instance.getClass().getDeclaredMethod("uploadVoiceMessage",String.class);
			method.invoke(instance,voiceFile);
		} catch (Exception e) {
			Log.e(tag, "dynamic load uploadVoiceMessage failure.exception:"+e.getMessage());
			// On failure this overload logs twice: once through the snowdream Log under the shared
			// tag and once at info level through android.util.Log under its own tag.
			android.util.Log.i("uploadVoiceMessage","dynamic load uploadVoiceMessage failure.exception:"+e.getMessage());
		}
	}

	/**
	 * 打开语音识别录音
	 */
	public void openRecognitionRecord(){
		try {
			Object instance = loadSdkInstance(context, handler, appId, isTest);
			// This proxy keeps no state about whether recognition recording is open, unlike
			// micOpened for voice recording.
			Method method = instance.getClass().getDeclaredMethod("openRecognitionRecord");
			method.invoke(instance);
		} catch (Exception e) {
			Log.e(tag, "dynamic load openRecognitionRecord failure.exception:"+e.getMessage());
		}
	}

	/**
	 * 发送原生PCM语音数据
	 */
	public void sendPcmData(byte[] data){
		try {
			Object instance = loadSdkInstance(context, handler, appId, isTest);
			Method method = instance.getClass().getDeclaredMethod("sendPcmData", byte[].class);
			// Wrapping the array in an Object[] makes invoke receive it as the single argument of
			// sendPcmData.
			method.invoke(instance, new Object[]{data});
		} catch (Exception e) {
			Log.e(tag, "dynamic load sendPcmData failure.exception:"+e.getMessage());
		}
	}

	/**
	 * 关闭语音识别录音
	 */
	public void closeRecognitionRecord(){
		try {
			Object instance = loadSdkInstance(context, handler, appId, isTest);
			Method method = instance.getClass().getDeclaredMethod("closeRecognitionRecord");
			method.invoke(instance);
		} catch (Exception e) {
			Log.e(tag, "dynamic load closeRecognitionRecord failure.exception:"+e.getMessage());
		}
	}

	/**
	 * 上传语音文件
	 */
	public void uploadVoiceFile(String fileDir, String fileName){
		try {
			Object instance = loadSdkInstance(context, handler, appId, isTest);
			// Two-String overload; the lookup picks the SDK method taking exactly two Strings.
			Method method = instance.getClass().getDeclaredMethod("uploadVoiceFile", String.class,String.class);
			method.invoke(instance,fileDir,fileName);
		} catch (Exception e) {
			Log.e(tag, "dynamic load uploadVoiceFile failure.exception:"+e.getMessage());
		}
	}

	public void uploadVoiceFile(String fileDir, String fileName, String action) {
		try {
			Object instance = loadSdkInstance(context, handler, appId, isTest);
			// Adds an action string, so getDeclaredMethod selects the SDK's three-String
			// uploadVoiceFile instead of the two-String one.
			Method method = instance.getClass().getDeclaredMethod("uploadVoiceFile", String.class, String.class, String.class);
			method.invoke(instance, fileDir, fileName, action);
		} catch (Exception e) {
			Log.e(tag, "dynamic load uploadVoiceFile failure.exception:" + e.getMessage());
		}
	}
	
	public void uploadPictureFile(String fileDir, String fileName, int size,
			String action) {
		try {
			Object instance = loadSdkInstance(context, handler, appId, isTest);
			// size is a primitive int placed between fileName and action, matching the SDK's
			// parameter order.
			Method method = instance.getClass().getDeclaredMethod("uploadPictureFile", String.class,String.class,int.class,String.class);
			method.invoke(instance,fileDir,fileName,size,action);
		} catch (Exception e) {
			Log.e(tag, "dynamic load uploadPictureFile failure.exception:"+e.getMessage());
		}
	}
	
	/**
	 * 查询历史消息
	 * 
	 */
	public void queryHistoryMsgReq(int maxMsgId , int statSize){
		try {
			Object instance = loadSdkInstance(context, handler, appId, isTest);
			// maxMsgId and statSize are forwarded as two primitive ints in this order.
			Method method = instance.getClass().getDeclaredMethod("queryHistoryMsgReq", int.class,int.class);
			method.invoke(instance,maxMsgId,statSize);
		} catch (Exception e) {
			Log.e(tag, "dynamic load queryHistoryMsgReq failure.exception:"+e.getMessage());
		}
	}

	/**
	 * 设置语音时长
	 * 
	 */
	public void setUploadVoiceDataTime(String time){
		try {
			Object instance = loadSdkInstance(context, handler, appId, isTest);
			// The duration is a String here, unlike the long time taken by uploadVoiceMessage and
			// uploadVoiceAndSendText.
			Method method = instance.getClass().getDeclaredMethod("setUploadVoiceDataTime", String.class);
			method.invoke(instance,time);
		} catch (Exception e) {
			Log.e(tag, "dynamic load setUploadVoiceDataTime failure.exception:"+e.getMessage());
		}
	}
	
	/**
	 * 上传语音并发送文本
	 * @param richText 语音文件编码后的富文本
	 * @param text 识别出的文字
	 * @param time 语音时长
	 * @param expand 扩展信息
	 */
	public void uploadVoiceAndSendText(String richText ,String text, long time,String expand){

		try {
			Object instance = loadSdkInstance(context, handler, appId, isTest);
			// richText comes first and text second, the reverse of sendTextMessage, so swapping
			// them here would send the wrong fields.
			Method method = instance.getClass().getDeclaredMethod("uploadVoiceAndSendText", String.class,String.class,long.class,String.class);
			method.invoke(instance,richText,text,time,expand);
		} catch (Exception e) {
			Log.e(tag, "dynamic load uploadVoiceAndSendText failure.exception:"+e.getMessage());
		}
	}

	/**
	 * Returns the cached SDK object, or builds it under loadLock from the jar's class loader, the
	 * named SDK class and its five-argument constructor; on failure it logs and returns null, and
	 * since sdkInstance stays null the next call tries again.
	 */
	public Object loadSdkInstance(Context context, Handler handler, String appId, boolean isTest) {
		synchronized (loadLock) {
			// Checked inside the lock so two threads arriving together on the same proxy do not
			// both build an SDK object.
			if (sdkInstance == null) {
				try {
					// Asks DexLoader for a class loader over the jar named in
					// VideoTroopsConstants, using the output path from the SdkConfig singleton.
					classLoader = DexLoader.loadDexClassLoader(context, VideoTroopsConstants.jarFileName,SdkConfig.getInstance().getJarOutputPath());
					Class<?> loadClass = classLoader.loadClass("com.fenberix.video.troops.sdk.VideoTroopsSdk");
					// getConstructor finds only public constructors; the types must be Context,
					// Handler, String, boolean, boolean in that order.
					Constructor<?> constructor = loadClass.getConstructor(Context.class, Handler.class, String.class, boolean.class,boolean.class);
					// The last argument is the hasVideo field, not a parameter of this method.
					sdkInstance = constructor.newInstance(context, handler, appId, isTest,hasVideo);
				} catch (Exception e) {
					Log.e(tag, "dynamic load getFenberixLiveSdk instance failure.exception:"+e.getMessage());
				}
			}
		}
		// Read after the lock is released; null here means the load failed.
		return sdkInstance;
	}

}
