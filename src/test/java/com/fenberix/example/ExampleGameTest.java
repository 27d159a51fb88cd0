package com.fenberix.example;

import static org.junit.Assert.assertTrue;

import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.SdkTestBase;
import com.fenberix.video.sdk.VideoTroopsRespondListener;
import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A game's part, run against the stand-ins (README): start the SDK, log in, send a text,
 * and print every callback the SDK makes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameTest extends SdkTestBase {

	private final List<String> printed = new ArrayList<>();

	private final VideoTroopsRespondListener game = (VideoTroopsRespondListener) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] { VideoTroopsRespondListener.class }, (proxy, method, args) -> {
				String line = method.getName() + " " + new Gson().toJson(args == null ? new Object[0] : args);
				System.out.println("[game] " + line);
				printed.add(method.getName());
				return null;
			});

	@Test
	public void gameStartsLogsInAndSendsAText() throws Exception {
		startServer(true);
		FenberixVideoTroops troops = FenberixVideoTroops.getInstance(context, "1", game, true, false);
		await(() -> printed.contains("initComplete"));
		troops.login("player-1");
		troops.sendTextMessage("{\"level\":3}", "hello troop");
		await(() -> printed.contains("onTextMessageNotify"));
		troops.logout();
		await(() -> printed.contains("onLogoutResp"));
		assertTrue(printed.contains("onLoginResp"));
	}
}
