package com.fenberix.video.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.fenberix.video.sdk.interfaces.android.receiver.FenberixReceiver;
import com.fenberix.video.sdk.interfaces.logic.VideoTroopsProxy;
import com.fenberix.video.sdk.interfaces.service.UpdateManager;
import com.fenberix.video.sdk.interfaces.service.VioceService;
import com.fenberix.video.sdk.media.voice.VoicePlayCompletionListener;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AndroidJobsTest extends SdkTestBase {

	/** The repeating alarms by action, with their intervals. */
	private Map<String, ScheduledAlarm> alarms() {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		return shadowOf(alarmManager).getScheduledAlarms().stream()
				.collect(Collectors.toMap(a -> shadowOf(a.operation).getSavedIntent().getAction(), a -> a));
	}

	private static Object field(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	@Test
	public void theVoiceServiceForwardsItsLifeToTheEngineService() throws Exception {
		start();
		troops.login("token-a");
		Long id = (Long) last("onLoginResp")[3];
		Intent intent = shadowOf(context).getNextStartedService();
		ServiceController<VioceService> controller = Robolectric.buildService(VioceService.class, intent).create()
				.startCommand(0, 1);
		Object engineService = controller.get().loadServiceInstance();
		assertEquals(id, field(engineService, "fenberixId"));
		assertEquals(intent, field(engineService, "startIntent"));
		assertNotNull(controller.get().onBind(intent));
		controller.destroy();
		assertFalse((Boolean) field(engineService, "running"));

		// stopped by the game, it starts again at the next upload
		troops.stopVioceService();
		troops.uploadVoiceMessage("none.amr");
		last("onOnlyUploadVoiceMessageResp");
		assertEquals(id, (Long) shadowOf(context).getNextStartedService().getLongExtra("fenberixId", -1));
	}

	@Test
	public void heartbeatAlarmsFollowTheEngineAndReachItWhenTheyFire() throws Exception {
		start();
		assertEquals(10 * 1000L, alarms().get("video.troops.sdk.check.timeout.heartbeat").getIntervalMs());
		troops.login("token-a");
		await(() -> alarms().containsKey("video.troops.sdk.troops.heartbeat"));
		assertEquals(5 * 60 * 1000L, alarms().get("video.troops.sdk.troops.heartbeat").getIntervalMs());
		troops.videoStateNotifyReq("a", "b", (byte) 1);
		await(() -> alarms().containsKey("video.troops.sdk.video.heartbeat"));

		// the alarm fires: Android hands its intent to the receiver
		new FenberixReceiver().onReceive(context, shadowOf(alarms().get("video.troops.sdk.troops.heartbeat").operation).getSavedIntent());
		assertEquals(1, ((Map<?, ?>) engine("actions")).get("video.troops.sdk.troops.heartbeat"));

		troops.videoStateNotifyReq("a", "b", (byte) 0);
		await(() -> !alarms().containsKey("video.troops.sdk.video.heartbeat"));
		troops.logout();
		await(() -> !alarms().containsKey("video.troops.sdk.troops.heartbeat"));
	}

	@Test
	public void onDestroyCancelsTheCheckStopsPlaybackAndReleasesTheEngine() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		start();
		troops.audioAmrFilePlayService.playAudio(temp.newFile("a.amr").getPath(), recorder(VoicePlayCompletionListener.class));
		Object engine = VideoTroopsProxy.getInstance().loadSdkInstance(null, null, null, false);
		troops.onDestroy();
		assertEquals(Integer.valueOf(0), last("playCompletion")[1]);
		assertFalse(alarms().containsKey("video.troops.sdk.check.timeout.heartbeat"));
		assertNull(engine.getClass().getMethod("getInstance").invoke(null));
		assertFalse(EventBus.getDefault().isRegistered(UpdateManager.getInstance()));
		assertTrue(FenberixVideoTroops.getInstance() == null);
	}
}
