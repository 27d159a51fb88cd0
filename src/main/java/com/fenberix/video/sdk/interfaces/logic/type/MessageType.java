package com.fenberix.video.sdk.interfaces.logic.type;

/**
 * 
 * 消息类型。
 */
public class MessageType {

	/**
	 * 登录响应
	 */
	public static final int LOGIN_RESP = 0;

	/**
	 * 登出响应
	 */
	public static final int LOGOUT_RESP = 1;

	/**
	 * 请求麦权响应
	 */
	public static final int MIC_RESP = 2;

	/**
	 * 发送文本消息响应
	 */
	public static final int SEND_TEXT_MESSAGE_RESP = 3;

	/**
	 * 上传语音消息响应
	 */
	public static final int UPLOAD_VOICE_MESSAGE_RESP = 4;

	/**
	 * 文本消息通知
	 */
	public static final int TEXT_MESSAGE_NOTIFY = 5;

	/**
	 * 发送实时语音消息响应
	 */
	public static final int SEND_REAL_TIME_VOICE_MESSAGE_RESP = 6;
	/**
	 * 开启上报群心跳
	 */
	public static final int START_SEND_TROOPS_HEARTBEAT = 7;
	/**
	 * 停止上报群心跳
	 */
	public static final int STOP_SEND_TROOPS_HEARTBEAT = 8;
	/**
	 * 实时语音（通话）消息通知
	 */
	public static final int REAL_TIME_VOICE_MESSAGE_NOTIFY = 9;

	/**
	 * 开启视频上报心跳
	 */
	public static final int START_SEND_VIDEO_HEARTBEAT = 10;

	/**
	 * 停止视频上报心跳
	 */
	public static final int STOP_SEND_VIDEO_HEARTBEAT = 11;

	/**
	 * 视频状态通知
	 */
	public static final int VIDEO_STATE_NOTIFY = 12;

	/**
	 * 邀请用户视频通知
	 */
	public static final int INVITE_USER_VIDEO_NOTIFY = 13;

	
	/**
	 * 邀请用户视频回应通知
	 */
	public static final int INVITE_USER_VIDEO_RESP_NOTIFY = 14;

	/**
	 * 视频用户管理通知
	 */
	public static final int USER_VIDEO_MANAGE_NOTIFY = 15;

	/**
	 * 用户视频状态通知
	 */
	public static final int USER_VIDEO_STATE_NOTIFY = 16;

	/**
	 * 用户登录通知
	 */
	public static final int USER_LOGIN_NOTIFY = 17;

	/**
	 * 查询群内所有用户响应
	 */
	public static final int QUERY_USER_LIST_RESP = 18;
	
	/**
	 * 查询黑名单用户响应
	 */
	public static final int QUERY_BLACK_USER_RESP = 19;
	
	/**
	 * 用户状态通知(被踢出群，被加入到黑名单)
	 */
	public static final int USER_STATE_NOTIFY = 20;
	
	/**
	 * 踢出群通知
	 */
	public static final int KICK_OUT_NOTIFY = 21;
	
	
	/**
	 * 模式设置响应
	 */
	public static final int MODE_SETTING_RESP = 22;

	/**
	 * 模式变更通知
	 */
	public static final int MODE_CHANGE_NOTIFY = 23;
	
	/**
	 * 百度语音消息（带百度语音文件存在地址/语音时长） 
	 */
	public static final int BAIDU_VOICEPATH_AND_TIME_NOTIFY = 24;
	
	/**
	 * 单独上传百度语音文件返回  
	 */
	public static final int UPLOAD_BD_VOICE_MESSAGE_RESP = 25;
	
	/**
	 * 单独上传（云娃语音文件）  
	 */
	public static final int ONLY_UPLOAD_VOICE_MESSAGE_RESP = 26;
	
	/**
	 * 单独上传语音文件返回  
	 */
	public static final int UPLOAD_VOICE_FILE_RESP = 27;
	
	/**
	 * 单独上传图片文件返回  
	 */
	public static final int UPLOAD_PIC_FILE_RESP = 28;
	
	/**
	 * 获取历史消息信息返回  
	 */
	public static final int GET_HISTORY_MSG_LIST_RESP = 29;
	
	/**
	 * 语音识别文本返回
	 */
	public static final int UPLOAD_SEND_RECOGNITION_VOICE_TEXT_RESP = 30;

}
