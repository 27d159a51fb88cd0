package com.fenberix.video.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.fenberix.stubs.FenberixServer;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.dexload.DexLoader;
import com.fenberix.video.sdk.interfaces.logic.VideoTroopsProxy;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the SDK as a game does, records the listener's calls and resets the SDK's statics between tests.
 */
public abstract class SdkTestBase {

	public static final String ENGINE_JAR = "yaya_dynamic_realtime-voicesdk_1.3.9_201504131830.jar";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	protected Application context;
	protected FenberixServer server;
	protected FenberixVideoTroops troops;
	/** Every listener call: method name followed by its arguments. */
	protected final List<Object[]> calls = new ArrayList<>();
	protected final VideoTroopsRespondListener listener = recorder(VideoTroopsRespondListener.class);

	/** A listener of that type whose every call goes to calls. */
	protected <T> T recorder(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			List<Object> call = new ArrayList<>();
			call.add(method.getName());
			if (args != null) {
				call.addAll(Arrays.asList(args));
			}
			synchronized (calls) {
				calls.add(call.toArray());
			}
			return null;
		}));
	}

	@Before
	public void resetSdk() throws Exception {
		context = RuntimeEnvironment.getApplication();
		setStatic(DexLoader.class, "dexClassLoader", null);
		setStatic(VideoTroopsProxy.class, "sInstance", null);
		VideoTroopsConstants.jarFileName = ENGINE_JAR;
		VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION = 139;
	}

	@After
	public void stopSdk() {
		if (FenberixVideoTroops.getInstance() != null) {
			FenberixVideoTroops.getInstance().onDestroy();
		}
		if (server != null) {
			server.stop();
		}
	}

	/** Starts the stand-in Fenberix server over a fresh folder. */
	protected File startServer(boolean force) throws Exception {
		File root = temp.newFolder("server");
		new File(root, "sdk").mkdirs();
		server = new FenberixServer(root, force);
		return root;
	}

	/** The game's start: getInstance, then wait for initComplete. */
	protected FenberixVideoTroops start() {
		int before = count("initComplete");
		troops = FenberixVideoTroops.getInstance(context, "1", listener, true, false);
		await(() -> count("initComplete") > before);
		return troops;
	}

	/** Idles the main looper until the condition holds (background threads post to it). */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected int count(String name) {
		synchronized (calls) {
			return (int) calls.stream().filter(c -> c[0].equals(name)).count();
		}
	}

	/** The last call of that name, waiting for it when there is none yet. */
	protected Object[] last(String name) {
		await(() -> count(name) > 0);
		synchronized (calls) {
			for (int i = calls.size() - 1; i >= 0; i--) {
				if (calls.get(i)[0].equals(name)) {
					return calls.get(i);
				}
			}
		}
		return null;
	}

	/** A field of the engine stand-in, loaded from the engine jar (so only reachable by reflection). */
	protected static Object engine(String field) throws Exception {
		Object engine = VideoTroopsProxy.getInstance().loadSdkInstance(null, null, null, false);
		Field f = engine.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(engine);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
