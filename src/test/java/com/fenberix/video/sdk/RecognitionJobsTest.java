package com.fenberix.video.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.SpeechRecognizer;

import com.fenberix.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.fenberix.video.sdk.interfaces.logic.model.VoiceMessageNotify;
import com.fenberix.video.sdk.recognition.ClientVoiceStatusChangeListener;
import com.fenberix.video.sdk.recognition.RecognitionVoiceService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class RecognitionJobsTest extends SdkTestBase {

	private final ClientVoiceStatusChangeListener game = recorder(ClientVoiceStatusChangeListener.class);
	private RecognitionVoiceService recognition;

	@Before
	public void startSdk() throws Exception {
		startServer(true);
		start();
		troops.login("token-a");
		last("onLoginResp");
		recognition = new RecognitionVoiceService(context, troops);
	}

	/** The recognizer hears one sentence: ready, speech, audio, end, result. */
	private void speak(String text) {
		ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		recognizer.triggerOnReadyForSpeech(new Bundle());
		recognition.onBeginningOfSpeech();
		recognition.onBufferReceived(new byte[] { 1, 2, 3, 4 });
		recognizer.triggerOnEndOfSpeech();
		idle();
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text, "other")));
		recognizer.triggerOnResults(results);
		idle();
	}

	@Test
	public void textOnlyModeAnswersTheTextOrSendsItToTheTroop() {
		troops.setSupportVoiceAndTxt(false);
		recognition.start(null, true);
		speak("你好");
		assertEquals(Arrays.asList("onVoicePathOrTextResp", 0, null, 0, 0, false, "你好", null, null),
				Arrays.asList(last("onVoicePathOrTextResp")));

		troops.setIsNotUploadBdVoiceData(false);
		troops.setAutoSendRecognitionResult(true);
		recognition.start(null, true);
		speak("大家好");
		assertEquals("大家好", last("onBdMineTxtMsg")[1]);
		assertEquals("大家好", ((TextMessageNotify) last("onTextMessageNotify")[1]).getText());
	}

	@Test
	public void voiceAndTextModeAnswersThePathAndLengthWithTheText() throws Exception {
		troops.setSupportVoiceAndTxt(true);
		recognition.start(null, true);
		speak("你好");
		Object[] resp = last("onVoicePathOrTextResp");
		assertEquals(Arrays.asList(0, null, true, "你好"), Arrays.asList(resp[1], resp[2], resp[5], resp[6]));
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, Files.readAllBytes(new File((String) resp[7]).toPath()));
		assertTrue((Long) resp[8] >= 0);
	}

	@Test
	public void voiceAndTextModeWithUploadAnswersTheUrlOrTheFailure() throws Exception {
		troops.setSupportVoiceAndTxt(true);
		troops.setIsNotUploadBdVoiceData(false);
		troops.setAutoSendRecognitionResult(true);
		recognition.start(null, true);
		speak("你好");
		Object[] resp = last("onUploadBdVoiceMessageResp");
		assertEquals(Arrays.asList(0, null), Arrays.asList(resp[1], resp[2]));
		assertTrue(((String) resp[3]).contains("/files/voice/"));
		assertEquals("你好", resp[7]);
		// sent to the troop as a voice message with its text
		VoiceMessageNotify voice = (VoiceMessageNotify) last("onVoiceMessageNotify")[1];
		assertEquals(Arrays.asList(resp[3], "你好"), Arrays.asList(voice.getVoiceUrl(), voice.getText()));

		server.stop();
		server = null;
		calls.clear();
		recognition.start(null, true);
		speak("再见");
		resp = last("onUploadBdVoiceMessageResp");
		assertEquals(Arrays.asList(-1, "上传失败."), Arrays.asList(resp[1], resp[2]));
	}

	@Test
	public void theRelayHandsEveryEventToTheGameAndTheEngine() throws Exception {
		troops.setSupportVoiceAndTxt(true);
		recognition.start(game, true);
		assertTrue((Boolean) engine("recognitionRecordOpen"));
		speak("你好");
		assertEquals(4L, (long) (Long) engine("pcmBytesSent"));
		assertFalse("closed at the end of speech", (Boolean) engine("recognitionRecordOpen"));
		ArrayList<Object> statuses = new ArrayList<>();
		calls.stream().filter(c -> c[0].equals("onClientStatusChange")).forEach(c -> statuses.add(c[1]));
		assertEquals(Arrays.asList(0, 2, 11, 4, 5), statuses);
		assertTrue("released at the result", shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());

		recognition.start(game, true);
		SpeechRecognizer unfinished = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		recognition.start(game, true);
		assertTrue("released when started again", shadowOf(unfinished).isDestroyed());
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnReadyForSpeech(new Bundle());
		assertTrue((Boolean) engine("recognitionRecordOpen"));
		recognition.stop();
		assertEquals(61440, last("onClientStatusChange")[1]);
		assertFalse("a cancel closes the record", (Boolean) engine("recognitionRecordOpen"));
		assertTrue("released at the cancel", shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
	}

	@Test
	public void anErrorReachesTheGameResetsTheTextAndClosesTheRecord() throws Exception {
		troops.setSupportVoiceAndTxt(false);
		recognition.start(game, true);
		troops.bdTxt = "pending";
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertEquals(Arrays.asList("onVoicePathOrTextResp", 7, "没有识别出内容", 7, 7, false, null, null, null),
				Arrays.asList(last("onVoicePathOrTextResp")));
		assertEquals(Arrays.asList("onError", 7, 7), Arrays.asList(last("onError")));
		assertNull(troops.bdTxt);
		assertFalse((Boolean) engine("recognitionRecordOpen"));
		assertTrue("released at the error", shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());

		// recognition only: the stop handler ends the record and tells the game nothing
		calls.clear();
		recognition.start(game, false);
		troops.bdTxt = "pending";
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
		assertNull(troops.bdTxt);
		assertEquals(0, count("onVoicePathOrTextResp") + count("onError"));
	}

	@Test
	public void aRichMessageMissingItsRichTextTextOrTimeIsNotSent() {
		troops.sendRichMessage(null, "t", 1L, "{}");
		troops.sendRichMessage("01|u|1", null, 1L, "{}");
		troops.sendRichMessage("01|u|1", "t", null, "{}");
		idle();
		assertEquals(0, count("onSendRichMessageResp"));
		troops.sendRichMessage("01|u|1", "t", 1L, "{}");
		assertEquals(0L, (long) ((com.fenberix.video.sdk.interfaces.logic.model.SendRichMessageResp) last("onSendRichMessageResp")[1]).getResult());
	}
}
