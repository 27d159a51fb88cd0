package com.fenberix.video.sdk;

import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoNotify;
import com.fenberix.video.sdk.interfaces.logic.model.InviteUserVideoRespNotify;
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

import java.util.List;

/**
 * 音视频聊天室的回调接口，由游戏实现。
 */
public interface VideoTroopsRespondListener {

	/**
	 * 初始化完成（版本更新流程结束，语音SDK已加载）
	 */
	void initComplete();

	void onLoginResp(int result, String msg, Long fenberixId);

	void onLogoutResp(int result, String msg);

	void onMicResp(int result, String msg, String actionType);

	void onSendTextMessageResp(TextMessageResp textMessageResp);

	void onUploadVoiceMessageResp(int result, String msg, String voiceUrl, long voiceTime, String fileId, String expand);

	void onTextMessageNotify(TextMessageNotify textMessageNotify);

	void onVoiceMessageNotify(VoiceMessageNotify voiceMessageNotify);

	void onSendRealTimeVoiceMessageResp(int result, String msg);

	void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify realTimeVoiceMessageNotify);

	void onVideoStateNotify(VideoStateNotify videoStateNotify);

	void onInviteUserVideoNotify(InviteUserVideoNotify inviteUserVideoNotify);

	void onInviteUserVideoRespNotify(InviteUserVideoRespNotify inviteUserVideoRespNotify);

	void onUserVideoManageNotify(int videoPos);

	void onUsersVideoStateNotify(List<VideoStateNotify> users);

	void onUserLoginNotify(UserLoginNotify userLoginNotify);

	void onQueryUserListResp(QueryUserListResp queryUserListResp);

	void onQueryBlackUserResp(QueryBlackUserResp queryBlackUserResp);

	void onUserStateNotify(UserStateNotify userStateNotify);

	void onTroopsKickOutNotify(String msg);

	void onModeSettingResp(ModeSettingResp modeSettingResp);

	void onTroopsModeChangeNotify(TroopsModeChangeNotify troopsModeChangeNotify);

	void onUploadBdVoiceMessageResp(int result, String msg, String voiceUrl, long voiceTime, String fileId, String expand, String text);

	void onOnlyUploadVoiceMessageResp(int result, String voiceUrl);

	void onUploadVoiceResp(UploadVoiceResp uploadVoiceResp);

	void onUploadPicResp(UploadPicResp uploadPicResp);

	void onQueryHistoryMsgResp(QueryHistoryMsgResp queryHistoryMsgResp);

	void onSendRichMessageResp(SendRichMessageResp sendRichMessageResp);

	/**
	 * 语音识别结果：语音+文字模式带语音路径与时长，纯文字模式只有文字；识别出错时带错误码与描述
	 */
	void onVoicePathOrTextResp(int result, String msg, int volume, int isRecording, boolean isSupportVoiceAndTxt, String text, String voicePath, Long voiceDuration);

	/**
	 * 纯文字模式下自己识别出的文字
	 */
	void onBdMineTxtMsg(String text);
}
