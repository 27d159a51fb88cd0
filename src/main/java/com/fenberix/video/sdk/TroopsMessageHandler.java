/*
 * Dispatches each message that reaches this Android Handler by msg.what, decoding msg.arg1 as a
 * result code (0 for success) and msg.obj as a Long, a '|'-separated string or a JSON string
 * parsed with Gson. Most cases decode the payload and forward it to videoTroops.listener, do
 * nothing when no listener is set, and swallow decoding exceptions so a bad payload ends only its
 * own case. Some cases also change shared state on videoTroops: the logged-in id, heartbeat start
 * and stop, the bd path, duration and rich text, and the voice service. Text notifications whose
 * rich text starts with "01" become voice-message notifications and, with auto-play on, are played
 * from a cached .amr file or downloaded first through AmrDownloadCallback.
 */
package com.fenberix.video.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.github.snowdream.android.util.Log;
import com.google.gson.Gson;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.download.voice.VoiceDownloadTask;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoRespNotify;
import com.fenberix.video.sdk.interfaces.logic.model.LoginVideoResp;
import com.fenberix.video.sdk.interfaces.logic.model.MicResp;
import com.fenberix.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryBlackUserResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryHistoryMsgResp;
import com.fenberix.video.sdk.interfaces.logic.model.QueryUserListResp;
import com.fenberix.video.sdk.interfaces.logic.model.RealTimeVoiceMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.SendRichMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.TextMessageResp;
import com.fenberix.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.fenberix.video.sdk.interfaces.logic.model.UploadPicResp;
import com.fenberix.video.sdk.interfaces.logic.model.UploadVoiceResp;
import com.fenberix.video.sdk.interfaces.logic.model.UserLoginNotify;
import com.fenberix.video.sdk.interfaces.logic.model.UserStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VideoStateNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VoiceMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.type.MessageType;
import com.fenberix.video.sdk.interfaces.service.VioceService;
import com.fenberix.video.sdk.interfaces.util.FileUtils;
import com.fenberix.video.sdk.interfaces.util.StringUtil;

import java.io.File;

class TroopsMessageHandler extends Handler {

	/**
	 * Owner whose listener, Gson instance, player and fields every case reads or writes; the
	 * handler keeps no state of its own.
	 */
	final FenberixVideoTroops videoTroops;

	/**
	 * The implicit Handler() super call binds to the Looper of the constructing thread, which must
	 * have one, so every listener callback below runs on that thread.
	 */
	TroopsMessageHandler(FenberixVideoTroops troops) {
		this.videoTroops = troops;
	}

	/**
	 * 线程通信
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MessageType.LOGIN_RESP:
			if (videoTroops.listener != null) {
				// Success carries the new id as a Long in obj, while failure carries an optional
				// String message, so obj is cast differently in each branch.
				if (msg.arg1 == 0) {
					videoTroops.listener.onLoginResp(msg.arg1, null, (Long) msg.obj);
					// The listener hears of success either way, but the id is stored and the voice
					// service started only when a context is set; the service gets the id under
					// the "fenberixId" extra.
					if (videoTroops.context != null) {
						videoTroops.fenberixId = (Long) msg.obj;
						Intent startIntent = new Intent(videoTroops.context, VioceService.class);
						startIntent.putExtra("fenberixId", videoTroops.fenberixId);
						videoTroops.context.startService(startIntent);
					}
				} else {
					// A null obj on failure becomes a default message, and the id is reported as
					// -1.
					videoTroops.listener.onLoginResp(msg.arg1, msg.obj == null ? "登录失败." : (String) msg.obj, -1L);
				}
			}
			break;
		// arg1 and obj, cast to a String message, are passed straight through.
		case MessageType.LOGOUT_RESP:
			if (videoTroops.listener != null)
				videoTroops.listener.onLogoutResp(msg.arg1, (String) msg.obj);
			break;
		case MessageType.MIC_RESP:
			if (videoTroops.listener != null) {
				try {
					// A fresh Gson is used instead of videoTroops.gson; a null or malformed
					// payload, or a null result, throws and is swallowed, so the listener then
					// gets no callback.
					MicResp micResp = new Gson().fromJson((String) msg.obj, MicResp.class);
					videoTroops.listener.onMicResp(micResp.getResult().intValue(), micResp.getMsg(), micResp.getActionType());
					// onMicOpened fires only for action type "1" with result 0, and only after the
					// listener has been told.
					if ("1".equals(micResp.getActionType()) && micResp.getResult().intValue() == 0) {
						if(videoTroops.fenberixVideoTroopsSdk != null) {
							videoTroops.fenberixVideoTroopsSdk.onMicOpened();
						}
					}
				} catch (Exception e) {
				}
			}
			break;
		case MessageType.SEND_TEXT_MESSAGE_RESP:
			// The instanceof test also rules out a null obj.
			if (videoTroops.listener != null && msg.obj!=null && msg.obj instanceof String) {
				TextMessageResp textMessageResp = new Gson().fromJson((String) msg.obj, TextMessageResp.class);
				videoTroops.listener.onSendTextMessageResp(textMessageResp);
			}
			break;
		case MessageType.UPLOAD_VOICE_MESSAGE_RESP:
			try {
				if (videoTroops.listener != null) {
					if (msg.arg1 == 0) {
						String httpUrlStr = (String) msg.obj;
						if (StringUtil.isNotEmpty(httpUrlStr)) {
							// Example: "a|b|12|c" gives four fields; b is passed as the third
							// argument, 12 as the time, c next and null last, while a fifth field,
							// when present, replaces that null. The first field is never read.
							String[] split = httpUrlStr.split("\\|");
							long voiceTime = 0L;
							try {
								// A missing or non-numeric third field is caught here and leaves
								// the time at 0; with fewer than four fields, split[3] then throws
								// and the outer catch drops the response.
								voiceTime = Long.parseLong(split[2]);
							} catch (Exception e) {
							}
							if (split.length > 4) {
								videoTroops.listener.onUploadVoiceMessageResp(msg.arg1, null, split[1], voiceTime, split[3], split[4]);
							} else {
								videoTroops.listener.onUploadVoiceMessageResp(msg.arg1, null, split[1], voiceTime, split[3], null);
							}
						} else {
							// 错误信息，上传语音留言失败
							videoTroops.listener.onUploadVoiceMessageResp(-1, "上传失败.", null, 0L, null, null);
						}
					} else {
						// 错误信息，上传语音留言错误
						videoTroops.listener.onUploadVoiceMessageResp(msg.arg1, (String) msg.obj, null, 0L, null, null);
					}
				}
			} catch (Exception e) {
			}
			break;
		case MessageType.TEXT_MESSAGE_NOTIFY:
			if (videoTroops.listener != null) {
				try {
					TextMessageNotify textNotify = new Gson().fromJson((String) msg.obj, TextMessageNotify.class);
					if (StringUtil.isNotEmpty(textNotify.getRichText())) {
						// Rich text "01|url|15" is a voice message with url and time 15, and
						// "01|url" has no time. A single field or any other first field goes to
						// onTextMessageNotify unchanged.
						String[] split = textNotify.getRichText().split("\\|");
						if (split != null && split.length > 1 && "01".equals(split[0])) {
							// 获取上传语音后的Http地址
							String voiceHttpUrl = split[1];
							String voiceTimeStr = split.length > 2 ? split[2] : null;
							// 拼装语音留言Notify对象
							VoiceMessageNotify voiceMessageNotify = new VoiceMessageNotify();
							voiceMessageNotify.setTroopsId(textNotify.getTroopsId());
							voiceMessageNotify.setFenberixId(textNotify.getFenberixId());
							voiceMessageNotify.setText(textNotify.getText());
							voiceMessageNotify.setVoiceUrl(voiceHttpUrl);
							if (voiceTimeStr != null) {
								try {
									// A non-numeric time is skipped, so the notify keeps whatever
									// voice time it started with.
									voiceMessageNotify.setVoiceTime(Long.parseLong(voiceTimeStr));
								} catch (Exception e) {
								}
							}
							voiceMessageNotify.setTime(textNotify.getTime());
							voiceMessageNotify.setExpand(textNotify.getExpand());

							// The listener hears of the voice message before any auto-play starts,
							// whether or not playback follows.
							videoTroops.listener.onVoiceMessageNotify(voiceMessageNotify);

							if (videoTroops.isAutoPlayVoiceMessage) {
								// 自动播放
								if (videoTroops.audioAmrFilePlayService != null) {
									// The cache path is the SDK voice directory, FileUtils.md5 of
									// the URL, then ".amr". The same path is the download target
									// below, so a file fetched once is found here the next time
									// that URL arrives.
									String tempFilePath = SdkConfig.getInstance().getVoiceDir() + File.separator + FileUtils.md5(voiceHttpUrl) + ".amr";
									File tempFile = new File(tempFilePath);
									// An existing file is played at once after stopping current
									// audio. Otherwise the download task writes to that path, and
									// AmrDownloadCallback plays the file on success or deletes it
									// on failure.
									if (tempFile.exists()) {
										// 直接播放
										videoTroops.audioAmrFilePlayService.stopAudio();
										videoTroops.audioAmrFilePlayService.playAudio(tempFilePath, new VoiceCompletionNoOpListener(TroopsMessageHandler.this));
									} else {
										// 先下载
										VoiceDownloadTask voiceDownloadTask = new VoiceDownloadTask("1", voiceHttpUrl, tempFilePath, new AmrDownloadCallback(TroopsMessageHandler.this), 0);
										voiceDownloadTask.start();
									}
								}
							}
						} else {
							videoTroops.listener.onTextMessageNotify(textNotify);
						}

					} else {
						videoTroops.listener.onTextMessageNotify(textNotify);
					}
				} catch (Exception e) {
				}
			}
			break;
		case MessageType.SEND_REAL_TIME_VOICE_MESSAGE_RESP:// 实时语音
			if (videoTroops.listener != null) {
				// The SDK is told a real-time voice message went out only when a listener is set,
				// and only after the listener call.
				videoTroops.listener.onSendRealTimeVoiceMessageResp(msg.arg1, (String) msg.obj);
				if (videoTroops.fenberixVideoTroopsSdk != null) {
					videoTroops.fenberixVideoTroopsSdk.onRealTimeVoiceMessageSent();
				}
			}
			break;
		// Heartbeat start and stop cases run whether or not a listener is set.
		case MessageType.START_SEND_TROOPS_HEARTBEAT:
			// 开启房间心跳包
			videoTroops.startSendTroopsHeartbeat();
			break;
		case MessageType.STOP_SEND_TROOPS_HEARTBEAT:
			// 停止房间心跳包
			videoTroops.stopSendTroopsHeartbeat();
			break;
		case MessageType.REAL_TIME_VOICE_MESSAGE_NOTIFY:
			// 用户实时语音通知
			if (videoTroops.listener != null && videoTroops.gson != null) {
				try {
					// These notify cases need both a listener and videoTroops.gson. A null obj
					// makes toString() throw inside the try, so the message is dropped without a
					// callback.
					RealTimeVoiceMessageNotify realTimeVoiceMessageNotify = videoTroops.gson.fromJson(msg.obj.toString(), RealTimeVoiceMessageNotify.class);
					videoTroops.listener.onRealTimeVoiceMessageNotify(realTimeVoiceMessageNotify);

				} catch (Exception e) {
				}
			}
			break;
		case MessageType.START_SEND_VIDEO_HEARTBEAT:
			// 开启视频心跳包
			videoTroops.startSendVideoHeartbeat();
			break;
		case MessageType.STOP_SEND_VIDEO_HEARTBEAT:
			// 停止视频心跳包
			videoTroops.stopSendVideoHeartbeat();
			break;
		case MessageType.VIDEO_STATE_NOTIFY:
			// 音视频状态 通知
			if (videoTroops.listener != null && videoTroops.gson != null) {
				try {
					VideoStateNotify videoStateNotify = videoTroops.gson.fromJson(msg.obj.toString(), VideoStateNotify.class);
					videoTroops.listener.onVideoStateNotify(videoStateNotify);

				} catch (Exception e) {
				}
			}
			break;
		case MessageType.INVITE_USER_VIDEO_NOTIFY:
			// 音视频邀请 通知
			if (videoTroops.listener != null && videoTroops.gson != null) {
				try {
					InviteUserVideoNotify inviteUserVideoNotify = videoTroops.gson.fromJson(msg.obj.toString(), InviteUserVideoNotify.class);
					videoTroops.listener.onInviteUserVideoNotify(inviteUserVideoNotify);
				} catch (Exception e) {
				}
			}
			break;
		case MessageType.INVITE_USER_VIDEO_RESP_NOTIFY:
			// 音视频邀请对方回应 通知
			if (videoTroops.listener != null && videoTroops.gson != null) {
				try {
					InviteUserVideoRespNotify inviteUserVideoRespNotify = videoTroops.gson.fromJson(msg.obj.toString(), InviteUserVideoRespNotify.class);
					videoTroops.listener.onInviteUserVideoRespNotify(inviteUserVideoRespNotify);
				} catch (Exception e) {
				}
			}
			break;
		case MessageType.USER_VIDEO_MANAGE_NOTIFY:
			// 音视频管理 通知
			if (videoTroops.listener != null) {
				// arg1 is passed through as is, and obj is not read.
				videoTroops.listener.onUserVideoManageNotify(msg.arg1);
			}
			break;
		case MessageType.USER_VIDEO_STATE_NOTIFY:
			// 同步房间成员音视频状态 回应
			if (videoTroops.listener != null && videoTroops.gson != null) {
				try {
					LoginVideoResp loginVideoResp = videoTroops.gson.fromJson(msg.obj.toString(), LoginVideoResp.class);
					// Only the users list of the parsed response reaches the listener.
					videoTroops.listener.onUsersVideoStateNotify(loginVideoResp.getUsers());
				} catch (Exception e) {
				}
			}
			break;

		case MessageType.USER_LOGIN_NOTIFY:
			// 用户登录通知
			if (videoTroops.listener != null && videoTroops.gson != null) {
				try {
					UserLoginNotify userLoginNotify = videoTroops.gson.fromJson(msg.obj.toString(), UserLoginNotify.class);
					videoTroops.listener.onUserLoginNotify(userLoginNotify);
				} catch (Exception e) {
				}
			}
			break;

		case MessageType.QUERY_USER_LIST_RESP:
			// 查询用户列表回应
			if (videoTroops.listener != null && videoTroops.gson != null && msg.obj != null) {
				// Query and state cases from here on also need a non-null obj before parsing.
				try {
					QueryUserListResp queryUserListResp = videoTroops.gson.fromJson(msg.obj.toString(), QueryUserListResp.class);
					videoTroops.listener.onQueryUserListResp(queryUserListResp);
				} catch (Exception e) {
				}
			}
			break;
		case MessageType.QUERY_BLACK_USER_RESP:
			// 查询用户列表且加入黑名单回应
			if (videoTroops.listener != null && videoTroops.gson != null && msg.obj != null) {
				try {
					QueryBlackUserResp queryBlackUserResp = videoTroops.gson.fromJson(msg.obj.toString(), QueryBlackUserResp.class);
					videoTroops.listener.onQueryBlackUserResp(queryBlackUserResp);
				} catch (Exception e) {
				}
			}
			break;
		case MessageType.USER_STATE_NOTIFY:
			// 用户状态通知
			if (videoTroops.listener != null && videoTroops.gson != null && msg.obj != null) {
				try {
					UserStateNotify userStateNotify = videoTroops.gson.fromJson(msg.obj.toString(), UserStateNotify.class);
					videoTroops.listener.onUserStateNotify(userStateNotify);
				} catch (Exception e) {
				}
			}
			break;
		case MessageType.KICK_OUT_NOTIFY:
			// 房间被踢出通知
			if (videoTroops.listener != null && videoTroops.gson != null && msg.obj != null) {
				// obj goes to the listener as a raw String without parsing, yet gson must still be
				// non-null for the call.
				videoTroops.listener.onTroopsKickOutNotify((String) msg.obj);
			}
			break;
		case MessageType.MODE_SETTING_RESP:
			// 模式设置回应
			if (videoTroops.listener != null && videoTroops.gson != null && msg.obj != null) {
				try {
					ModeSettingResp modeSettingResp = videoTroops.gson.fromJson(msg.obj.toString(), ModeSettingResp.class);
					videoTroops.listener.onModeSettingResp(modeSettingResp);
				} catch (Exception e) {
				}
			}
			break;
		case MessageType.MODE_CHANGE_NOTIFY:
			// 房间模式变更通知
			if (videoTroops.listener != null && videoTroops.gson != null && msg.obj != null) {
				try {
					TroopsModeChangeNotify troopsModeChangeNotify = videoTroops.gson.fromJson(msg.obj.toString(), TroopsModeChangeNotify.class);
					videoTroops.listener.onTroopsModeChangeNotify(troopsModeChangeNotify);
				} catch (Exception e) {
				}
			}
			break;
		case MessageType.BAIDU_VOICEPATH_AND_TIME_NOTIFY:
			// 保存语音路径与时长后发送文本消息
			if (msg.obj != null && msg.obj instanceof String) {
				// The payload is "path|duration": "p|30" sets bdPath to p and bdVoiceDuration to
				// 30, then the stored bdTxt is sent with no further arguments. There is no
				// listener check and no try block here, so the payload needs a second field that
				// parses as a number.
				String httpUrl = (String) msg.obj;
				if (httpUrl != null) {
					String[] split = httpUrl.split("\\|");
					videoTroops.bdPath = split[0];
					String bdv = split[1];
					if (bdv != null) {
						videoTroops.bdVoiceDuration = Long.valueOf(bdv);
					}
					videoTroops.sendBdTextMessage(videoTroops.bdTxt, null, null);
				}
			}
			break;
		case MessageType.UPLOAD_BD_VOICE_MESSAGE_RESP:
			// 发送上传语音
			try {
				if (videoTroops.listener != null) {
					if (msg.arg1 == 0) {
						String httpUrlStr = (String) msg.obj;
						if (StringUtil.isNotEmpty(httpUrlStr)) {
							// The layout matches UPLOAD_VOICE_MESSAGE_RESP; a missing or
							// non-numeric third field leaves the time at 0.
							String[] split = httpUrlStr.split("\\|");
							long voiceTime = 0L;
							try {
								voiceTime = Long.parseLong(split[2]);
							} catch (Exception e) {
							}
							// With five or more fields the listener gets them plus bdTxt. With
							// fewer, the raw payload is handed back to sendBdTextMessage as its
							// second argument, and the listener is not called in this case.
							if (split.length > 4) {
								videoTroops.listener.onUploadBdVoiceMessageResp(msg.arg1, null, split[1], voiceTime, split[3], split[4], videoTroops.bdTxt);
							} else {
								videoTroops.sendBdTextMessage(videoTroops.bdTxt, (String) msg.obj, null);
							}
						} else {
							// 错误信息，上传语音留言失败
							videoTroops.listener.onUploadBdVoiceMessageResp(-1, "上传失败.", null, 0L, null, null, videoTroops.bdTxt);
							// Both failure paths report with bdTxt, then clear bdRichTxt.
							videoTroops.bdRichTxt = null;
						}
					} else {
						// 错误信息，上传语音留言错误
						videoTroops.listener.onUploadBdVoiceMessageResp(msg.arg1, (String) msg.obj, null, 0L, null, null, videoTroops.bdTxt);
						videoTroops.bdRichTxt = null;
					}
				}
			} catch (Exception e) {
			}

			break;
		// The voice service is started before, and whatever the result of, the listener check.
		case MessageType.ONLY_UPLOAD_VOICE_MESSAGE_RESP:
			// 发送上传语音
			videoTroops.startVioceService();
			// A null or non-String obj reaches the listener as a null string, along with arg1
			// unchanged.
			if (videoTroops.listener != null) {
				String httpUrlStr = null;
				if (msg.obj != null && msg.obj instanceof String) {
					httpUrlStr = (String) msg.obj;
				}
				videoTroops.listener.onOnlyUploadVoiceMessageResp(msg.arg1, httpUrlStr);
			}
			break;
		case MessageType.UPLOAD_VOICE_FILE_RESP:
			// 上传语音回调
			if (videoTroops.listener != null) {
				try {
					// Here the voice service starts only when a listener is set. A null obj skips
					// both parsing and the callback.
					videoTroops.startVioceService();
					if (msg.obj != null) {
						// videoTroops.gson is not checked in this case or the next two; if it is
						// null the call throws and the catch drops the response.
						UploadVoiceResp uploadVoiceResp = videoTroops.gson.fromJson(msg.obj.toString(), UploadVoiceResp.class);
						videoTroops.listener.onUploadVoiceResp(uploadVoiceResp);
					}
				} catch (Exception e) {
				}
			}
			break;
		case MessageType.UPLOAD_PIC_FILE_RESP:
			// 上传图片回调
			if (videoTroops.listener != null) {
				try {
					videoTroops.startVioceService();
					if (msg.obj != null) {
						// Only this case logs its payload and any exception; the others drop
						// failures silently.
						Log.d("FenberixLive", "UploadPicResp : " + msg.obj.toString());
						UploadPicResp uploadPicResp = videoTroops.gson.fromJson(msg.obj.toString(), UploadPicResp.class);
						videoTroops.listener.onUploadPicResp(uploadPicResp);
					}
				} catch (Exception e) {
					Log.e("FenberixLive", "UploadPicResp Exception e : " + e.getMessage());
				}
			}
			break;
		case MessageType.GET_HISTORY_MSG_LIST_RESP:
			// 查询历史聊天记录回调
			if (videoTroops.listener != null) {
				try {
					if (msg.obj != null) {
						QueryHistoryMsgResp queryHistoryMsgResp = videoTroops.gson.fromJson(msg.obj.toString(), QueryHistoryMsgResp.class);
						videoTroops.listener.onQueryHistoryMsgResp(queryHistoryMsgResp);
					}
				} catch (Exception e) {
				}
			}
			break;
		case MessageType.UPLOAD_SEND_RECOGNITION_VOICE_TEXT_RESP:
			// 发送富媒体消息
			if (videoTroops.listener != null) {
				try {
					if (msg.obj != null && msg.obj instanceof String) {
						// Parsing uses a fresh Gson, so this case does not depend on
						// videoTroops.gson being set.
						SendRichMessageResp richMessageResp = new Gson().fromJson(msg.obj.toString(), SendRichMessageResp.class);
						videoTroops.listener.onSendRichMessageResp(richMessageResp);
					}
				} catch (Exception e) {
				}
			}
			break;
		// Any other what value is ignored.
		default:
			break;
		}
	}
}
