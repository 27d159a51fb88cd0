/*
 * Stand-in for the voice engine jar (yaya_dynamic_realtime-voicesdk_1.3.9_201504131830.jar), the
 * vendor's client of the Fenberix voice server, which cannot be had here. The build packs this
 * class into that jar in the test assets; the SDK loads it with DexLoader and calls it by reflection.
 * It plays the troop on its own: each call answers through the SDK's Handler with the message
 * (MessageType) that TroopsMessageHandler expects, computed from the call's arguments. Files are
 * uploaded to the stand-in Fenberix server (upload url of the SDK's fenberix_config.properties).
 */
package com.fenberix.video.troops.sdk;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class VideoTroopsSdk {

	private static VideoTroopsSdk instance;

	private final Context context;
	private final Handler handler;
	private final String troopsId;
	private final String uploadUrl;
	private final Gson gson = new Gson();

	/** 账号名到 fenberixId 的分配表 */
	private final Map<String, Long> accounts = new HashMap<String, Long>();
	/** 在线用户 fenberixId -> 昵称 */
	private final Map<Long, String> users = new LinkedHashMap<Long, String>();
	/** 用户状态 (setAutoMute(String) 设置) */
	private final Map<String, Byte> userStates = new LinkedHashMap<String, Byte>();
	/** 用户之间的音视频状态 */
	private final Map<String, Map<String, Object>> videoStates = new LinkedHashMap<String, Map<String, Object>>();
	private final List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
	final Map<String, Integer> actions = new HashMap<String, Integer>();

	Long fenberixId;
	boolean recording;
	boolean recognitionRecordOpen;
	long pcmBytesSent;
	File bdVoiceFile;
	boolean pausePlayAudio;
	boolean logEnabled;
	boolean muted;
	boolean autoMute;
	int videoWidth, videoHeight, videoFrameRate, streamType, aecDelay, aecQuality, videoFrames;
	final Surface[] surfaces = new Surface[4];
	String retainTime = "0";

	public VideoTroopsSdk(Context context, Handler handler, String appId, boolean isTest, boolean hasVideo) {
		this.context = context;
		this.handler = handler;
		this.troopsId = appId;
		Properties config = new Properties();
		try {
			InputStream in = context.getAssets().open("fenberix_config.properties");
			config.load(in);
			in.close();
		} catch (Exception e) {
		}
		uploadUrl = config.getProperty(isTest ? "test.upload.url" : "release.upload.url");
		instance = this;
	}

	public static VideoTroopsSdk getInstance() {
		return instance;
	}

	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		instance = null;
	}

	public void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	/** 心跳等定时广播 (FenberixReceiverImpl) */
	public void onAction(String action) {
		Integer count = actions.get(action);
		actions.put(action, count == null ? 1 : count + 1);
	}

	// ---------------------------------------------------------------- 登录

	public void login(String token) {
		loginAs(isEmpty(token) ? null : account(token), token);
	}

	public void login(Long id, String nickname, String expand) {
		loginAs(id != null && id > 0 ? id : null, nickname);
	}

	public void thirdAuth(Long accountId, String accountType, String openId, String fenberixId, String expand) {
		loginAs(isEmpty(openId) ? null : account(accountType + ":" + openId), openId);
	}

	public void login(String shortName, boolean hidden, byte videoQuality, int blockadeTotal) {
		loginAs(isEmpty(shortName) ? null : account(shortName), shortName);
	}

	public void loginBinding(String shortName, String bindShortName, boolean hidden, byte videoQuality, int blockadeTotal) {
		if (isEmpty(shortName) || isEmpty(bindShortName)) {
			loginAs(null, shortName);
			return;
		}
		accounts.put(shortName, account(bindShortName));
		loginAs(account(shortName), shortName);
	}

	private long account(String name) {
		Long id = accounts.get(name);
		if (id == null) {
			id = 10001L + accounts.size();
			accounts.put(name, id);
		}
		return id;
	}

	private void loginAs(Long id, String nickname) {
		if (id == null) {
			send(0, 1, "账号无效，登录失败.");
			return;
		}
		if (fenberixId != null && !fenberixId.equals(id)) {
			users.remove(fenberixId);
			send(21, 0, "用户" + fenberixId + "已在别处登录，被踢出房间.");
		}
		fenberixId = id;
		users.put(id, nickname);
		send(0, 0, id);
		send(17, 0, gson.toJson(user(id, nickname)));
		send(7, 0, null);
	}

	public void logout() {
		if (fenberixId == null) {
			send(1, 1, "未登录.");
			return;
		}
		users.remove(fenberixId);
		fenberixId = null;
		recording = false;
		send(1, 0, null);
		send(8, 0, null);
	}

	// ---------------------------------------------------------------- 麦与实时语音

	public void mic(String type, String info) {
		Map<String, Object> resp = result(fenberixId == null ? 1 : 0, fenberixId == null ? "未登录." : null);
		resp.put("actionType", type);
		send(2, 0, gson.toJson(resp));
	}

	public void startRecord() {
		recording = fenberixId != null;
	}

	/** 结束录制：这段实时语音发送给房间 */
	public void stopRecord() {
		if (!recording) {
			return;
		}
		recording = false;
		send(6, 0, null);
		Map<String, Object> notify = new LinkedHashMap<String, Object>();
		notify.put("troopsId", troopsId);
		notify.put("fenberixId", fenberixId);
		send(9, 0, gson.toJson(notify));
	}

	public void setPausePlayAudio(boolean pause) {
		pausePlayAudio = pause;
	}

	public boolean isPausePlayAudio() {
		return pausePlayAudio;
	}

	public void mute() {
		muted = true;
	}

	public void unMute() {
		muted = false;
	}

	public void setAutoMute(boolean autoMute) {
		this.autoMute = autoMute;
	}

	/** 对某个用户设置发送状态：该用户被屏蔽 (state 1) */
	public void setAutoMute(String userId) {
		userStates.put(userId, (byte) 1);
		send(20, 0, gson.toJson(userState(userId, (byte) 1)));
	}

	public void setAudioPlayStreamType(int streamType) {
		this.streamType = streamType;
	}

	public void setAecEnableDelay(int delayMs, int qualityMonitor) {
		aecDelay = delayMs;
		aecQuality = qualityMonitor;
	}

	// ---------------------------------------------------------------- 文本与语音消息

	public void sendTextMessage(String text, String richText, String expand) {
		if (fenberixId == null) {
			send(3, 0, gson.toJson(result(1, "未登录.")));
			return;
		}
		send(3, 0, gson.toJson(result(0, null)));
		Map<String, Object> notify = new LinkedHashMap<String, Object>();
		notify.put("troopsId", troopsId);
		notify.put("fenberixId", fenberixId);
		notify.put("text", text);
		notify.put("richText", richText);
		notify.put("time", System.currentTimeMillis());
		notify.put("expand", expand);
		history.add(notify);
		send(5, 0, gson.toJson(notify));
	}

	public void uploadVoiceAndSendText(String richText, String text, long time, String expand) {
		send(30, 0, gson.toJson(result(fenberixId == null ? 1 : 0, fenberixId == null ? "未登录." : null)));
		if (fenberixId != null) {
			sendTextMessage(text, richText, expand);
		}
	}

	public void queryHistoryMsgReq(int begin, int end) {
		Map<String, Object> resp = result(0, null);
		int from = Math.max(0, Math.min(begin, history.size()));
		resp.put("messages", history.subList(from, Math.max(from, Math.min(end, history.size()))));
		send(29, 0, gson.toJson(resp));
	}

	public void uploadVoiceMessage(String voiceFile, long duration, String action) {
		String url = upload(new File(voiceFile));
		send(4, 0, url == null ? null : "01|" + url + "|" + duration + "|" + voiceFile + (action == null ? "" : "|" + action));
	}

	public void uploadVoiceMessage(String voiceFile) {
		String url = upload(new File(voiceFile));
		send(26, url == null ? -1 : 0, url);
	}

	public void uploadVoiceFile(String fileDir, String fileName) {
		send(27, 0, gson.toJson(uploadResult(new File(fileDir, fileName + ".amr"))));
	}

	public void uploadVoiceFile(String fileDir, String fileName, String action) {
		uploadVoiceFile(fileDir, fileName);
	}

	public void uploadPictureFile(String fileDir, String fileName, int size, String action) {
		send(28, 0, gson.toJson(uploadResult(new File(fileDir, fileName))));
	}

	public void setUploadVoiceDataTime(String retainTime) {
		this.retainTime = retainTime;
	}

	private Map<String, Object> uploadResult(File file) {
		String url = upload(file);
		Map<String, Object> resp = result(url == null ? 1 : 0, url == null ? "上传失败." : null);
		resp.put("url", url);
		return resp;
	}

	/** 上传到文件服务器，返回文件的url，失败返回null */
	private String upload(File file) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl + "?name="
					+ URLEncoder.encode(file.getName(), "UTF-8") + "&retain=" + retainTime).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			OutputStream out = connection.getOutputStream();
			InputStream in = new FileInputStream(file);
			byte[] buff = new byte[4096];
			int len;
			while ((len = in.read(buff)) != -1) {
				out.write(buff, 0, len);
			}
			in.close();
			out.close();
			if (connection.getResponseCode() != 200) {
				return null;
			}
			in = connection.getInputStream();
			StringBuilder url = new StringBuilder();
			while ((len = in.read(buff)) != -1) {
				url.append(new String(buff, 0, len, "UTF-8"));
			}
			in.close();
			return url.toString().trim();
		} catch (Exception e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- 语音识别录音

	public void openRecognitionRecord() {
		recognitionRecordOpen = true;
	}

	public void closeRecognitionRecord() {
		recognitionRecordOpen = false;
	}

	/** 识别中的语音流发给房间 */
	public void sendPcmData(byte[] data) {
		pcmBytesSent += data.length;
	}

	/**
	 * 识别录音的编码：state 0 开始新文件，2 追加数据，1 结束（只保存时回 24 路径|时长，否则上传后回 25）
	 */
	public void encoderBdRecordVoiceEvent(byte[] data, Integer state, long duration, boolean notUpload) {
		try {
			if (state == 0) {
				bdVoiceFile = new File(context.getCacheDir(), "bd_voice_" + System.nanoTime() + ".pcm");
				new FileOutputStream(bdVoiceFile).close();
			} else if (state == 2 && bdVoiceFile != null) {
				FileOutputStream out = new FileOutputStream(bdVoiceFile, true);
				out.write(data);
				out.close();
			} else if (state == 1 && bdVoiceFile != null) {
				String path = bdVoiceFile.getAbsolutePath();
				bdVoiceFile = null;
				if (notUpload) {
					send(24, 0, path + "|" + duration);
				} else {
					String url = upload(new File(path));
					send(25, 0, url == null ? null : "01|" + url + "|" + duration + "|" + path);
				}
			}
		} catch (Exception e) {
			bdVoiceFile = null;
		}
	}

	// ---------------------------------------------------------------- 视频

	public void setNativeSurface_0(Surface surface, int width, int height, int rotate) {
		surfaces[0] = surface;
	}

	public void setNativeSurface_1(Surface surface, int width, int height, int rotate) {
		surfaces[1] = surface;
	}

	public void setNativeSurface_2(Surface surface, int width, int height, int rotate) {
		surfaces[2] = surface;
	}

	public void setNativeSurface_3(Surface surface, int width, int height, int rotate) {
		surfaces[3] = surface;
	}

	public void uploadVideoData(byte[] data, int width, int height, int rotate) {
		videoFrames++;
	}

	public void setVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
	}

	public void setVideoFrameRate(int frameRate) {
		videoFrameRate = frameRate;
	}

	public String reportVideo(byte shotMode) {
		return "shotMode=" + shotMode + ",size=" + videoWidth + "x" + videoHeight + ",frameRate=" + videoFrameRate
				+ ",frames=" + videoFrames;
	}

	public void inviteUserVideo(String invitor, String invitee, List videoPools) {
		Map<String, Object> notify = new LinkedHashMap<String, Object>();
		notify.put("invitor", invitor);
		notify.put("invitee", invitee);
		notify.put("videoPools", videoPools);
		send(13, 0, gson.toJson(notify));
	}

	public void inviteUserVideoResp(String invitor, String invitee, Byte accept, Byte videoPos, String message) {
		Map<String, Object> notify = new LinkedHashMap<String, Object>();
		notify.put("invitor", invitor);
		notify.put("invitee", invitee);
		notify.put("accept", accept);
		notify.put("videoPos", videoPos);
		notify.put("message", message);
		send(14, 0, gson.toJson(notify));
		if (accept != null && accept == 1) {
			send(15, videoPos, null);
		}
	}

	/** 音视频状态：通知房间，同步成员状态，state 1 开启视频心跳，0 停止 */
	public void videoStateNotifyReq(String userA, String userB, Byte state) {
		Map<String, Object> notify = new LinkedHashMap<String, Object>();
		notify.put("userA", userA);
		notify.put("userB", userB);
		notify.put("state", state);
		videoStates.put(userA + "|" + userB, notify);
		send(12, 0, gson.toJson(notify));
		Map<String, Object> resp = result(0, null);
		resp.put("users", videoStates.values());
		send(16, 0, gson.toJson(resp));
		send(state != null && state == 1 ? 10 : 11, 0, null);
	}

	public void modeSettingReq(Byte shotMode, Byte imageQuality) {
		Map<String, Object> resp = result(0, null);
		resp.put("shotMode", shotMode);
		resp.put("imageQuality", imageQuality);
		send(22, 0, gson.toJson(resp));
		resp.remove("result");
		resp.remove("msg");
		send(23, 0, gson.toJson(resp));
	}

	// ---------------------------------------------------------------- 用户

	public void queryUserList() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<Long, String> user : users.entrySet()) {
			list.add(user(user.getKey(), user.getValue()));
		}
		Map<String, Object> resp = result(0, null);
		resp.put("users", list);
		send(18, 0, gson.toJson(resp));
	}

	public void queryBlackUserReq(Byte stateMode) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Byte> user : userStates.entrySet()) {
			if (user.getValue().equals(stateMode)) {
				list.add(userState(user.getKey(), user.getValue()));
			}
		}
		Map<String, Object> resp = result(0, null);
		resp.put("users", list);
		send(19, 0, gson.toJson(resp));
	}

	// ----------------------------------------------------------------

	/** 用户登录信息 (UserLoginNotify) */
	private Map<String, Object> user(Long id, String nickname) {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("troopsId", troopsId);
		user.put("fenberixId", id);
		user.put("nickName", nickname);
		return user;
	}

	/** 用户状态 (UserStateNotify) */
	private static Map<String, Object> userState(String id, Byte state) {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("fenberixId", id);
		user.put("state", state);
		return user;
	}

	private Map<String, Object> result(int result, String msg) {
		Map<String, Object> resp = new LinkedHashMap<String, Object>();
		resp.put("result", result);
		resp.put("msg", msg);
		return resp;
	}

	private void send(int what, int arg1, Object obj) {
		handler.obtainMessage(what, arg1, 0, obj).sendToTarget();
	}

	private static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
