package com.fenberix.video.sdk.recognition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.interfaces.logic.VideoTroopsProxy;

/**
 * 语音识别服务：由系统的 SpeechRecognizer 识别，识别事件转成状态码交给监听器
 * （RecognitionEventRelay 报给群组与游戏，RecognitionStopHandler 只停止录音）。
 */
public class RecognitionVoiceService implements RecognitionListener {

	ClientVoiceStatusChangeListener onClientVoiceStatusChangeListener;

	FenberixVideoTroops fenberixVideoTroops;

	long startTime;

	long endTime;

	private final Context context;

	private SpeechRecognizer speechRecognizer;

	private ClientVoiceStatusChangeListener relay;

	public RecognitionVoiceService(Context context, FenberixVideoTroops fenberixVideoTroops) {
		this.context = context;
		this.fenberixVideoTroops = fenberixVideoTroops;
	}

	/**
	 * 开始识别
	 * @param listener 游戏自己的状态监听，可为null
	 * @param toTroops true 识别的语音与文字交给群组，false 只识别，结束时停止录音
	 */
	public void start(ClientVoiceStatusChangeListener listener, boolean toTroops) {
		onClientVoiceStatusChangeListener = listener;
		if (toTroops) {
			relay = new RecognitionEventRelay(this);
			if (VideoTroopsProxy.getInstance() != null) {
				VideoTroopsProxy.getInstance().openRecognitionRecord();
			}
		} else {
			relay = new RecognitionStopHandler(this);
		}
		destroyRecognizer();
		speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
		speechRecognizer.setRecognitionListener(this);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		speechRecognizer.startListening(intent);
	}

	/**
	 * 用户取消识别
	 */
	public void stop() {
		if (speechRecognizer != null) {
			speechRecognizer.cancel();
			relay.onClientStatusChange(61440, null);
			destroyRecognizer();
		}
	}

	/**
	 * 识别结束或重新开始时，释放识别器
	 */
	private void destroyRecognizer() {
		if (speechRecognizer != null) {
			speechRecognizer.destroy();
			speechRecognizer = null;
		}
	}

	/**
	 * 停止录音，等待识别结果
	 */
	void stopRecordThread() {
		if (speechRecognizer != null) {
			speechRecognizer.stopListening();
		}
	}

	/**
	 * 关闭群组的语音识别录音
	 */
	void closeRecognitionRecord() {
		if (VideoTroopsProxy.getInstance() != null) {
			VideoTroopsProxy.getInstance().closeRecognitionRecord();
		}
	}

	/**
	 * 识别出的文字交给群组发送
	 */
	void showResourceViewer(String text) {
		if (fenberixVideoTroops != null) {
			fenberixVideoTroops.sendBdTextMessage(text, null, null);
		}
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		relay.onClientStatusChange(0, null);
	}

	@Override
	public void onBeginningOfSpeech() {
		relay.onClientStatusChange(2, null);
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
		relay.onClientStatusChange(11, buffer);
	}

	@Override
	public void onEndOfSpeech() {
		relay.onClientStatusChange(4, null);
	}

	@Override
	public void onError(int error) {
		relay.onError(error, error);
		destroyRecognizer();
	}

	@Override
	public void onResults(Bundle results) {
		relay.onClientStatusChange(5, results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
		destroyRecognizer();
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
