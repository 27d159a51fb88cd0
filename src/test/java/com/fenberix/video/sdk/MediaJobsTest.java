package com.fenberix.video.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fenberix.video.sdk.interfaces.android.receiver.FenberixReceiver;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.util.FileUtils;
import com.fenberix.video.sdk.interfaces.util.PhonePromptPrefs;
import com.fenberix.video.sdk.media.voice.AudioAmrFilePlayService;
import com.fenberix.video.sdk.media.voice.AudioAmrFileRecordService;
import com.fenberix.video.sdk.media.voice.RecordOnCompleteListener;
import com.fenberix.video.sdk.media.voice.VoicePlayCompletionListener;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest extends SdkTestBase {

	private final VoicePlayCompletionListener play = recorder(VoicePlayCompletionListener.class);
	private File voiceRoot;

	@Before
	public void tenSecondVoices() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		voiceRoot = new File(startServer(true), "voice");
		voiceRoot.mkdirs();
		start();
	}

	private void playFor(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A voice file on the stand-in server, and its url. */
	private String voiceOnServer(String name) throws Exception {
		Files.write(new File(voiceRoot, name).toPath(), new byte[] { 1, 2, 3 });
		return "http://127.0.0.1:" + com.fenberix.stubs.FenberixServer.configuredPort() + "/files/voice/" + name;
	}

	private File cached(String url) {
		return new File(SdkConfig.getInstance().getVoiceDir(), FileUtils.md5(url) + ".amr");
	}

	@Test
	public void aLocalVoicePlaysToItsEndOrUntilStoppedAndAMissingOneFails() throws Exception {
		File voice = temp.newFile("a.amr");
		AudioAmrFilePlayService service = new AudioAmrFilePlayService();
		int id = service.playAudio(voice.getPath(), play);
		assertTrue(service.isPlaying());
		playFor(10001);
		assertEquals(Arrays.asList("playCompletion", 0, null, id), Arrays.asList(last("playCompletion")));

		calls.clear();
		id = service.playAudio(voice.getPath(), play);
		playFor(100);
		service.stopAudio();
		assertFalse(service.isPlaying());
		assertEquals(Arrays.asList("playCompletion", 0, null, id), Arrays.asList(last("playCompletion")));

		id = service.playAudio(new File(voice.getParent(), "none.amr").getPath(), play);
		assertEquals(Arrays.asList("playCompletion", 1, "播放失败，语音不存在或者格式错误。", id), Arrays.asList(last("playCompletion")));
	}

	@Test
	public void anOnlineVoiceIsDownloadedOnceCachedAndPlayed() throws Exception {
		String url = voiceOnServer("b.amr");
		AudioAmrFilePlayService service = new AudioAmrFilePlayService();
		int id = service.playOnlineAudio(url, play);
		assertEquals(Arrays.asList("loadOnlineVoiceFinished", 0, null, url, id), Arrays.asList(last("loadOnlineVoiceFinished")));
		Object[] progress = last("loadOnlineVoiceProgress");
		assertEquals(Arrays.asList(3, 3, url), Arrays.asList(progress).subList(1, 4));
		await(service::isPlaying);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(cached(url).toPath()));

		service.stopAudio();
		calls.clear();
		new File(voiceRoot, "b.amr").delete();
		service.playOnlineAudio(url, play);
		assertTrue("played from the cache", service.isPlaying());
		assertEquals(0, count("loadOnlineVoiceProgress"));
	}

	@Test
	public void aFailedDownloadReportsAndLeavesNoFile() throws Exception {
		String url = voiceOnServer("c.amr").replace("c.amr", "none.amr");
		int id = new AudioAmrFilePlayService().playOnlineAudio(url, play);
		assertEquals(Arrays.asList("playCompletion", 2, "语音下载失败.", id), Arrays.asList(last("playCompletion")));
		assertEquals(Arrays.asList(1, "语音下载失败."), Arrays.asList(last("loadOnlineVoiceFinished")).subList(1, 3));
		assertFalse(cached(url).exists());
	}

	@Test
	public void theVoiceCacheKeepsTheNewestFiles() throws Exception {
		AudioAmrFilePlayService service = new AudioAmrFilePlayService();
		service.setMaxVoiceFileCount(2);
		String[] urls = { voiceOnServer("1.amr"), voiceOnServer("2.amr"), voiceOnServer("3.amr") };
		for (int i = 0; i < urls.length; i++) {
			int before = count("loadOnlineVoiceFinished");
			service.playOnlineAudio(urls[i], play);
			await(() -> count("loadOnlineVoiceFinished") > before);
			cached(urls[i]).setLastModified(System.currentTimeMillis() - 100000 + i * 1000);
		}
		await(() -> !cached(urls[0]).exists());
		assertTrue(cached(urls[1]).exists() && cached(urls[2]).exists());
	}

	@Test
	public void aVoiceMessageNoticeIsPlayedByItselfWhenAutoPlayIsOn() throws Exception {
		String url = voiceOnServer("d.amr");
		troops.login("token-a");
		troops.setAutoPlayVoiceMessage(true);
		troops.sendRichMessage("01|" + url + "|3", "voice", 3L, "{}");
		last("onVoiceMessageNotify");
		await(() -> troops.audioAmrFilePlayService.isPlaying());
		assertTrue(cached(url).isFile());

		troops.audioAmrFilePlayService.stopAudio();
		new File(voiceRoot, "d.amr").delete();
		troops.sendRichMessage("01|" + url + "|3", "voice", 3L, "{}");
		await(() -> count("onVoiceMessageNotify") == 2);
		assertTrue("played from the cache at once", troops.audioAmrFilePlayService.isPlaying());
	}

	@Test
	public void recordingCompletesWithItsDataAndLength() throws Exception {
		RecordOnCompleteListener record = recorder(RecordOnCompleteListener.class);
		AudioAmrFileRecordService service = new AudioAmrFileRecordService(context);
		// a folder it cannot write to fails the start, and the next record starts all the same
		assertFalse(service.startRecord(temp.newFile("not-a-folder").getPath(), record, 0, 60000));
		String dir = temp.newFolder("rec").getPath();
		assertTrue(service.startRecord(dir, record, 0, 60000));
		assertFalse("one record at a time", service.startRecord(dir, record, 0, 60000));
		service.stopRecord();
		playFor(500);
		Object[] done = last("onComplete");
		assertEquals(0, ((byte[]) done[1]).length);
		assertTrue(new File((String) done[3]).isFile());
		assertFalse(service.isRecording());

		// shorter than the minimum: no data, no file
		service.startRecord(dir, record, 60000, 120000);
		service.stopRecord();
		playFor(500);
		done = last("onComplete");
		assertNull(done[1]);
		assertFalse(new File((String) done[3]).exists());

		// the recorder reports the maximum: completion follows
		calls.clear();
		service.startRecord(dir, record, 0, 1000);
		service.onInfo(null, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		assertEquals(1, count("onMaxDuration"));
		playFor(500);
		assertEquals("onComplete", calls.get(1)[0]);

		// a file name already taken in the folder: another one is made beside it
		File taken = new File(dir, "TAKEN.amr");
		assertTrue(taken.createNewFile());
		FutureTask<File> create = new FutureTask<>(() -> FileUtils.createFile("TAKEN", ".amr", new File(dir)));
		Thread creator = new Thread(create);
		creator.setDaemon(true);
		creator.start();
		File made = create.get(10, TimeUnit.SECONDS);
		assertTrue(made.isFile() && !made.equals(taken));
	}

	@Test
	public void aRingingOrOutgoingCallStopsPlaybackAndIdleLetsItGoOn() throws Exception {
		shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		AudioAmrFilePlayService service = new AudioAmrFilePlayService();
		File voice = temp.newFile("e.amr");

		service.playAudio(voice.getPath(), play);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		new FenberixReceiver().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		Thread.sleep(200);
		assertTrue(service.isPlaying());

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		new FenberixReceiver().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		await(() -> !service.isPlaying());

		service.playAudio(voice.getPath(), play);
		new FenberixReceiver().onReceive(context, new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		await(() -> !service.isPlaying());
	}

	@Test
	public void theCallPromptIsShownAtTheFirstLoginOnly() {
		troops.setCloseCallsToMonitor(true);
		troops.login("token-a");
		assertEquals("当来电时，建议您先退出语音队伍，以保证正常通话。", ShadowToast.getTextOfLatestToast());
		assertFalse(PhonePromptPrefs.getPromptState(context));
		troops.login(20001L, "nick", "{}");
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
