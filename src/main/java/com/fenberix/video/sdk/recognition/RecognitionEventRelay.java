/*
 * Relays each recognition callback to the service's optional listener, then acts on the status
 * code. It reports record-voice events to the service's troops object and times recording through
 * the service's startTime and endTime fields. It shows the first result, forwards byte[] audio to
 * the VideoTroopsProxy singleton, and closes recording on end, cancel or error.
 */
package com.fenberix.video.sdk.recognition;

import com.github.snowdream.android.util.Log;
import com.fenberix.video.sdk.interfaces.logic.VideoTroopsProxy;
import com.fenberix.video.sdk.interfaces.logic.type.BdRecordVoiceType;

import java.util.List;

/**
 * Forwards recognition callbacks to the service's listener and reports
 * record voice events to the troops.
 */
class RecognitionEventRelay implements ClientVoiceStatusChangeListener {

	private static final String TAG = "RecognitionVoiceService";

	/**
	 * Shared with the service: this relay reads its listener and troops fields and writes its
	 * start and end times.
	 */
	final RecognitionVoiceService service;

	RecognitionEventRelay(RecognitionVoiceService recognitionVoiceService) {
		service = recognitionVoiceService;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see com.fenberix.video.sdk.recognition.ClientVoiceStatusChangeListener#onClientStatusChange(int,
	 *	  java.lang.Object)
	 */
	@Override
	public void onClientStatusChange(int statusType, Object obj) {

		if (service.onClientVoiceStatusChangeListener != null) {
			service.onClientVoiceStatusChangeListener
					.onClientStatusChange(statusType, obj);
		}

		switch (statusType) {
		// 开始录音
		case 0:
			Log.e(TAG, " 当前状态:请说话");
			service.fenberixVideoTroops.encoderBdRecordVoiceEvent(null,
					BdRecordVoiceType.BD_START_STATE, 0L);
			// Code 4 subtracts this stamp to get the recording length.
			service.startTime = System.currentTimeMillis();
			break;
		// 说话中
		case 2:
			Log.e(TAG, "当前状态:说话中");
			break;
		// 说话结束
		case 4:
			Log.e(TAG, "当前状态:正在识别....");
			service.endTime = System.currentTimeMillis();
			// Duration in milliseconds: a start stamped at 1000 and an end at 3500 report 2500.
			service.fenberixVideoTroops.encoderBdRecordVoiceEvent(null,
					BdRecordVoiceType.BD_END_STATE, service.endTime- service.startTime);
			// 关闭录音状态
			service.closeRecognitionRecord();
			break;
		// 识别完成
		case 5:
			Log.e(TAG, "语音识别完成，显示obj中的结果");
			// Only a non-empty List is used; its first element's toString is shown and any other
			// entries are ignored.
			if (obj != null && obj instanceof List<?>) {
				List<?> lstResult = (List<?>) obj;
				if (lstResult.size() > 0) {
					String strIn = lstResult.get(0).toString();
					// 显示识别结果
					service.showResourceViewer(strIn);
				}
			}
			break;
		// 用户取消
		case 61440:
			Log.e(TAG, "用户取消");
			// 关闭录音状态
			service.closeRecognitionRecord();
			// Cancel clears the start time, then reports a start-state event with zero duration.
			service.startTime = 0;
			service.fenberixVideoTroops.encoderBdRecordVoiceEvent(null,
					BdRecordVoiceType.BD_START_STATE, 0L);
			break;
		// 待编码的语音数据
		case 11:
			if (obj != null && obj instanceof byte[]) {
				byte[] buffer = (byte[]) obj;
				// Audio goes to the group only when the proxy singleton exists and the buffer is
				// non-empty; the encode event below is raised for any byte[], even an empty one.
				if (VideoTroopsProxy.getInstance() != null && buffer != null
						&& buffer.length > 0) {
					// 语音流数据抛给群组发送
					VideoTroopsProxy.getInstance().sendPcmData(buffer);
				}
				service.fenberixVideoTroops.encoderBdRecordVoiceEvent(buffer,
						BdRecordVoiceType.BD_NEED_ENCODE_STATE, 0L);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int errorType, int errorCode) {
		if (service.onClientVoiceStatusChangeListener != null) {
			service.onClientVoiceStatusChangeListener.onError(errorType,
					errorCode);
		}
		// The code is turned into a message for the troops, whose error state is then reset before
		// recording closes.
		String error = ErrorUntils.getErrorMsgs(errorCode);
		service.fenberixVideoTroops.onBdError(errorCode, error, errorType,
				errorCode);
		Log.e(TAG, "onError-出错:0x%1$s" + Integer.toHexString(errorCode));
		if (service.fenberixVideoTroops != null) {
			service.fenberixVideoTroops.onBdErrorReset();
		}
		service.closeRecognitionRecord();

	}

	@Override
	public void onNetworkStatusChange(int statusType, Object obj) {
		if (service.onClientVoiceStatusChangeListener != null) {
			service.onClientVoiceStatusChangeListener.onNetworkStatusChange(
					statusType, obj);
		}
		// Network changes are only forwarded and logged; recording is not closed here.
		Log.e(TAG, "onNetworkStatusChange-出错:0x%1$s"
				+ Integer.toHexString(statusType) + "OBJ:" + obj);
	}

}
