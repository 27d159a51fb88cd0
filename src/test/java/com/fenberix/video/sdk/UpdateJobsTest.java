package com.fenberix.video.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenberix.stubs.FenberixServer;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.SdkConfig;
import com.fenberix.video.sdk.interfaces.logic.VideoTroopsProxy;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoResp;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.util.LocalUpdateInfoStore;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest extends SdkTestBase {

	/** Hears the update server's answer, as the SDK's UpdateManager does. */
	public static class ServerAnswer {
		volatile String msg;

		public void onEvent(GetDownInfoResp resp) {
			msg = resp.getMsg();
		}
	}

	/** Puts the bundled engine jar (signed by the build) on the server as version 140. */
	private File offerBundledJarAs140(File root) throws Exception {
		File jar = new File(root, "sdk/140/voicesdk_140.jar");
		jar.getParentFile().mkdirs();
		Files.copy(new File("target/assets/" + ENGINE_JAR).toPath(), jar.toPath());
		return jar;
	}

	private File jarFolder(String name) {
		return new File(SdkConfig.getInstance().getJarOutputPath(), name);
	}

	@Test
	public void noNewerJarKeepsTheBundledOne() throws Exception {
		startServer(true);
		start();
		assertEquals(ENGINE_JAR, VideoTroopsConstants.jarFileName);
		assertEquals(139, VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION);
		assertEquals(1, jarFolder("").list().length);
		assertNotNull(VideoTroopsProxy.getInstance().loadSdkInstance(null, null, null, false));
	}

	@Test
	public void aForcedNewerJarIsDownloadedCheckedSavedAndReadBackAtTheNextStart() throws Exception {
		offerBundledJarAs140(startServer(true));
		start();
		assertTrue(jarFolder("voicesdk_140.jar").isFile());
		assertEquals("voicesdk_140.jar", VideoTroopsConstants.jarFileName);
		assertEquals(140, VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION);
		LocalStroeUpdateInfo stored = LocalUpdateInfoStore.read(SdkConfig.getInstance().getUpdateStorePath(),
				SdkConfig.getInstance().getUpdateStoreName());
		assertEquals(140, (int) stored.getVerSionNumber());
		assertTrue(stored.getUpdateUrl().endsWith("/files/sdk/140/voicesdk_140.jar"));
		// the engine now runs from the downloaded jar
		troops.login("token-a");
		assertEquals(0, last("onLoginResp")[1]);

		// a new process starts from the bundled values and reads the stored ones back
		troops.onDestroy();
		resetSdk();
		start();
		assertEquals("voicesdk_140.jar", VideoTroopsConstants.jarFileName);
		assertEquals(140, VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION);
	}

	@Test
	public void anOptionalUpdateAsksTheUserFirst() throws Exception {
		offerBundledJarAs140(startServer(false));
		troops = FenberixVideoTroops.getInstance(context, "1", listener, true, false);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> count("initComplete") == 1);
		assertFalse(jarFolder("voicesdk_140.jar").exists());
		assertEquals(139, VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION);

		troops.onDestroy();
		ShadowAlertDialog.reset();
		troops = FenberixVideoTroops.getInstance(context, "1", listener, true, false);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> count("initComplete") == 2);
		assertTrue(jarFolder("voicesdk_140.jar").isFile());
		assertEquals(140, VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION);
	}

	@Test
	public void aJarWithAnotherSignatureIsDeletedAndTheVersionStays() throws Exception {
		File jar = new File(startServer(true), "sdk/140/other_140.jar");
		jar.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			out.write(new byte[] { 1 });
		}
		start();
		assertFalse(jarFolder("other_140.jar").exists());
		assertEquals(ENGINE_JAR, VideoTroopsConstants.jarFileName);
		assertEquals(139, VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION);
	}

	@Test
	public void failuresOfTheServerOrTheDownloadStillCompleteTheStartWithTheirMessage() throws Exception {
		ServerAnswer answer = new ServerAnswer();
		EventBus.getDefault().register(answer);
		try {
			start(); // no server
			assertEquals("版本更新请求网络错误！", answer.msg);

			troops.onDestroy();
			File root = temp.newFolder("empty");
			server = new FenberixServer(root, true); // no sdk store: 500
			start();
			assertEquals("服务器响应失败！", answer.msg);

			troops.onDestroy();
			new File(root, "sdk/140/missing_140.jar").mkdirs(); // named, but not a file it can serve
			start();
			assertEquals("服务器响应失败！", ShadowToast.getTextOfLatestToast());
			assertEquals(139, VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION);
			assertEquals(3, count("initComplete"));

			// answers that are no update answer: the request gives up after its tries
			troops.onDestroy();
			server.stop();
			server = null;
			HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", FenberixServer.configuredPort()), 0);
			other.createContext("/update", exchange -> {
				byte[] body = "{\"cmd\":102,\"obj\":{}}".getBytes();
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			other.start();
			try {
				start();
			} finally {
				other.stop(0);
			}
			assertEquals("服务器响应失败！", answer.msg);
		} finally {
			EventBus.getDefault().unregister(answer);
		}
	}

	@Test
	public void aStoredVersionWhoseJarIsGoneIsDownloadedAgain() throws Exception {
		File root = startServer(true);
		offerBundledJarAs140(root);
		start();
		File jar = jarFolder("voicesdk_140.jar");
		assertTrue(jar.delete());

		troops.onDestroy();
		resetSdk();
		start();
		assertTrue(jar.isFile());
		assertEquals("voicesdk_140.jar", VideoTroopsConstants.jarFileName);
	}
}
