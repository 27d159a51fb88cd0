/*
 * Handles the same recognition callbacks as the relay, but only times recording and stops the
 * service's record thread on codes 4, 5 and 61440 or on any error. It shows the first recognition
 * result on code 5. It reports no record-voice events and forwards nothing to an external
 * listener.
 */
package com.fenberix.video.sdk.recognition;

import com.github.snowdream.android.util.Log;

import java.util.List;

/**
 * Stops the service's record thread on recognition end, cancel or error.
 */
class RecognitionStopHandler implements ClientVoiceStatusChangeListener {

	private static final String TAG = "RecognitionVoiceService";

	final RecognitionVoiceService service;

	RecognitionStopHandler(RecognitionVoiceService recognitionVoiceService) {
		service = recognitionVoiceService;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see ClientVoiceStatusChangeListener#onClientStatusChange(int,
	 *	  java.lang.Object)
	 */
	@Override
	public void onClientStatusChange(int statusType, Object obj) {
		switch (statusType) {
		// 开始录音
		case 0:
			Log.d(TAG, " 当前状态:请说话");
			// Only the start is stamped here; code 4 stamps endTime, but nothing in this class
			// computes a duration from them.
			service.startTime = System.currentTimeMillis();
			break;
		// 说话中
		case 2:
			Log.d(TAG, "当前状态:说话中");
			break;
		// 说话结束
		case 4:
			Log.d(TAG, "当前状态:正在识别....");
			service.endTime = System.currentTimeMillis();
			service.stopRecordThread();
			break;
		// 识别完成
		case 5:
			Log.d(TAG, "语音识别完成，显示obj中的结果");
			// The thread is stopped before the result is shown, so the text is displayed after
			// recording has been halted.
			service.stopRecordThread();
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
			Log.d(TAG, "用户取消");
			service.stopRecordThread();
			service.startTime = 0;
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(int errorType, int errorCode) {
		// Stops the thread first, then resets the troops error state only when that object is
		// present.
		service.stopRecordThread();
		Log.d(TAG, "onError-出错:0x%1$s" + Integer.toHexString(errorCode));
		if (service.fenberixVideoTroops != null) {
			service.fenberixVideoTroops.onBdErrorReset();
		}
	}

	@Override
	public void onNetworkStatusChange(int statusType, Object obj) {
		Log.d(TAG, "onNetworkStatusChange-出错:0x%1$s"
				+ Integer.toHexString(statusType) + "OBJ:" + obj);
	}

}
