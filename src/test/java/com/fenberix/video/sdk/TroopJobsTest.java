package com.fenberix.video.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Surface;
import android.graphics.SurfaceTexture;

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
import com.fenberix.video.sdk.interfaces.util.LogUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TroopJobsTest extends SdkTestBase {

	private Object[] loginResp(Runnable login) {
		calls.clear();
		login.run();
		return last("onLoginResp");
	}

	@Test
	public void everyLoginFormAnswersTheIdAndStartsTheVoiceServiceWithIt() {
		start();
		List<Runnable> logins = Arrays.asList(() -> troops.login("token-a"), () -> troops.login(20001L, "nick", "{}"),
				() -> troops.login("shortName", false, (byte) 1, 0), () -> troops.thirdAuth(1L, "qq", "open-1", "", "{}"),
				() -> troops.loginBinding("alias", "shortName", false, (byte) 1, 0));
		Long[] ids = new Long[logins.size()];
		for (int i = 0; i < ids.length; i++) {
			Object[] resp = loginResp(logins.get(i));
			assertEquals(0, resp[1]);
			assertNull(resp[2]);
			ids[i] = (Long) resp[3];
			Intent started = shadowOf(context).getNextStartedService();
			assertEquals(ids[i], (Long) started.getLongExtra("fenberixId", -1));
			assertEquals(ids[i], troops.fenberixId);
		}
		assertEquals(20001L, (long) ids[1]);
		// the binding logs in as the bound account
		assertEquals(ids[2], ids[4]);
	}

	@Test
	public void aRefusedLoginAnswersTheEngineMessageAndNoId() {
		start();
		Object[] resp = loginResp(() -> troops.login(""));
		assertEquals(1, resp[1]);
		assertEquals("账号无效，登录失败.", resp[2]);
		assertEquals(-1L, resp[3]);
		assertNull(shadowOf(context).getNextStartedService());
	}

	@Test
	public void micOpenStartsRecordingAndMicCloseStopsItFirstThenLogout() throws Exception {
		start();
		loginResp(() -> troops.login("token-a"));
		troops.mic("1", "{}");
		Object[] mic = last("onMicResp");
		assertEquals(Arrays.asList("onMicResp", 0, null, "1"), Arrays.asList(mic));
		assertTrue((Boolean) engine("recording"));

		troops.mic("0", "{}");
		assertFalse((Boolean) engine("recording"));
		// the recorded voice went to the troop before the mic closed
		assertEquals(0, last("onSendRealTimeVoiceMessageResp")[1]);
		RealTimeVoiceMessageNotify notify = (RealTimeVoiceMessageNotify) last("onRealTimeVoiceMessageNotify")[1];
		assertEquals(troops.fenberixId, notify.getFenberixId());
		assertEquals("0", last("onMicResp")[3]);
		assertTrue("recording stops before the mic closes", calls.indexOf(last("onSendRealTimeVoiceMessageResp")) < calls.indexOf(last("onMicResp")));
		idle();
		assertFalse("a closed mic does not record again", (Boolean) engine("recording"));

		troops.logout();
		assertEquals(Arrays.asList("onLogoutResp", 0, null), Arrays.asList(last("onLogoutResp")));
	}

	@Test
	public void textMessagesComeBackToTheTroopAndVoiceRichTextAsVoiceMessage() {
		start();
		loginResp(() -> troops.login("token-a"));
		troops.sendTextMessage("{\"lv\":3}", "hello");
		assertEquals(0L, (long) ((TextMessageResp) last("onSendTextMessageResp")[1]).getResult());
		TextMessageNotify text = (TextMessageNotify) last("onTextMessageNotify")[1];
		assertEquals("hello", text.getText());
		assertEquals("{\"lv\":3}", text.getExpand());
		assertEquals(troops.fenberixId, text.getFenberixId());

		troops.sendRichMessage("01|http://v/1.amr|7", "hi", 7L, "{}");
		assertEquals(0L, (long) ((SendRichMessageResp) last("onSendRichMessageResp")[1]).getResult());
		VoiceMessageNotify voice = (VoiceMessageNotify) last("onVoiceMessageNotify")[1];
		assertEquals("http://v/1.amr", voice.getVoiceUrl());
		assertEquals(7L, (long) voice.getVoiceTime());
		assertEquals("hi", voice.getText());

		troops.queryHistoryMsgReq(0, 10);
		List<TextMessageNotify> history = ((QueryHistoryMsgResp) last("onQueryHistoryMsgResp")[1]).getMessages();
		assertEquals(2, history.size());
		assertEquals("hello", history.get(0).getText());

		// rich text of another kind arrives as a text message
		troops.sendRichMessage("02|http://p/1.jpg", "pic", 1L, "{}");
		idle();
		assertEquals("02|http://p/1.jpg", ((TextMessageNotify) last("onTextMessageNotify")[1]).getRichText());
	}

	@Test
	public void uploadsAnswerTheUrlOfTheStoredFile() throws Exception {
		File root = startServer(true);
		start();
		loginResp(() -> troops.login("token-a"));
		File dir = temp.newFolder("files");
		File voice = new File(dir, "v1.amr");
		Files.write(voice.toPath(), new byte[] { 1, 2, 3 });
		Files.write(new File(dir, "p1.jpg").toPath(), new byte[] { 4, 5 });

		troops.uploadVoiceMessage(voice.getPath(), 5L, "act");
		Object[] resp = last("onUploadVoiceMessageResp");
		assertEquals(Arrays.asList(0, null), Arrays.asList(resp[1], resp[2]));
		assertEquals(Arrays.asList(5L, voice.getPath(), "act"), Arrays.asList(resp[4], resp[5], resp[6]));
		String url = (String) resp[3];
		assertTrue(Arrays.equals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(root, url.replaceAll(".*/files/", "")).toPath())));

		troops.uploadVoiceMessage(voice.getPath());
		assertEquals(0, last("onOnlyUploadVoiceMessageResp")[1]);
		troops.uploadVoiceFile(dir.getPath(), "v1");
		troops.uploadVoiceFile(dir.getPath(), "v1", "act");
		troops.uploadPictureFile(dir.getPath(), "p1.jpg", 1, "act");
		await(() -> count("onUploadVoiceResp") == 2);
		assertTrue(((UploadVoiceResp) last("onUploadVoiceResp")[1]).getUrl().endsWith("v1.amr"));
		assertTrue(((UploadPicResp) last("onUploadPicResp")[1]).getUrl().endsWith("p1.jpg"));

		// a file that is not there: the upload fails
		calls.clear();
		troops.uploadVoiceMessage(new File(dir, "none.amr").getPath(), 5L, null);
		assertEquals(Arrays.asList(-1, "上传失败."), Arrays.asList(last("onUploadVoiceMessageResp")).subList(1, 3));
		troops.uploadVoiceMessage(new File(dir, "none.amr").getPath());
		assertEquals(Arrays.asList("onOnlyUploadVoiceMessageResp", -1, null), Arrays.asList(last("onOnlyUploadVoiceMessageResp")));
	}

	@Test
	public void usersAndTheirNotices() throws Exception {
		start();
		Long first = (Long) loginResp(() -> troops.login("token-a"))[3];
		UserLoginNotify login = (UserLoginNotify) last("onUserLoginNotify")[1];
		assertEquals(first, login.getFenberixId());
		assertEquals("1", login.getTroopsId());

		troops.queryUserList();
		QueryUserListResp users = (QueryUserListResp) last("onQueryUserListResp")[1];
		assertEquals(1, users.getUsers().size());
		assertEquals(first, users.getUsers().get(0).getFenberixId());

		troops.setSendStateReq("30003");
		UserStateNotify state = (UserStateNotify) last("onUserStateNotify")[1];
		assertEquals("30003", state.getFenberixId());
		troops.queryBlackUserReq((byte) 1);
		List<UserStateNotify> black = ((QueryBlackUserResp) last("onQueryBlackUserResp")[1]).getUsers();
		assertEquals("30003", black.get(0).getFenberixId());
		troops.queryBlackUserReq((byte) 0);
		await(() -> count("onQueryBlackUserResp") == 2);
		assertTrue(((QueryBlackUserResp) last("onQueryBlackUserResp")[1]).getUsers().isEmpty());

		// another account on the same engine kicks the first one out
		loginResp(() -> troops.login("token-b"));
		assertTrue(((String) last("onTroopsKickOutNotify")[1]).contains(String.valueOf(first)));
	}

	@Test
	public void videoCallsReachTheEngineAndAnswerTheirNotices() throws Exception {
		start();
		loginResp(() -> troops.login("token-a"));
		troops.inviteUserVideo("a", "b", Arrays.asList((byte) 1, (byte) 2));
		InviteUserVideoNotify invite = (InviteUserVideoNotify) last("onInviteUserVideoNotify")[1];
		assertEquals(Arrays.asList("a", "b", Arrays.asList((byte) 1, (byte) 2)), Arrays.asList(invite.getInvitor(), invite.getInvitee(), invite.getVideoPools()));
		troops.inviteUserVideoResp("a", "b", (byte) 1, (byte) 2, "ok");
		assertEquals((byte) 2, (byte) ((InviteUserVideoRespNotify) last("onInviteUserVideoRespNotify")[1]).getVideoPos());
		assertEquals(2, last("onUserVideoManageNotify")[1]);
		troops.videoStateNotifyReq("a", "b", (byte) 1);
		assertEquals((byte) 1, (byte) ((VideoStateNotify) last("onVideoStateNotify")[1]).getState());
		assertEquals("b", ((List<VideoStateNotify>) last("onUsersVideoStateNotify")[1]).get(0).getUserB());
		troops.modeSettingReq((byte) 1, (byte) 0);
		assertEquals((byte) 1, (byte) ((ModeSettingResp) last("onModeSettingResp")[1]).getShotMode());
		assertEquals((byte) 0, (byte) ((TroopsModeChangeNotify) last("onTroopsModeChangeNotify")[1]).getImageQuality());

		troops.setVideoSize(320, 240);
		troops.setVideoFrameRate(15);
		assertEquals("shotMode=1,size=320x240,frameRate=15,frames=0", troops.reportVideo((byte) 1));
		troops.mute();
		assertTrue((Boolean) engine("muted"));
		troops.unMute();
		assertFalse((Boolean) engine("muted"));
		troops.setAutoMute(true);
		assertTrue((Boolean) engine("autoMute"));
		troops.setAudioPlayStreamType(3);
		assertEquals(3, engine("streamType"));
		troops.setAecEnableDelay(40, 1);
		assertEquals(40, engine("aecDelay"));
		Surface surface = new Surface(new SurfaceTexture(0));
		troops.setNativeSurface_0(surface, 1, 1, 0);
		troops.setNativeSurface_3(surface, 1, 1, 0);
		assertEquals(surface, ((Surface[]) engine("surfaces"))[3]);
		troops.setPausePlayAudio(true);
		assertTrue(troops.isPausePlayAudio());
		troops.setPausePlayAudio(false);
		assertFalse(troops.isPausePlayAudio());
		LogUtils.setValid(true);
		LogUtils.setEnabled(true);
		assertTrue((Boolean) engine("logEnabled"));
	}
}
