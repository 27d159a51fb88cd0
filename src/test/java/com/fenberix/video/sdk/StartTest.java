package com.fenberix.video.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends SdkTestBase {

	@Test
	public void startWithNoServerCompletesOnceAndDestroyLetsTheGameStartAgain() {
		FenberixVideoTroops first = start();
		assertEquals(1, count("initComplete"));
		assertSame(first, FenberixVideoTroops.getInstance());

		first.onDestroy();
		assertNull(FenberixVideoTroops.getInstance());
		FenberixVideoTroops second = start();
		idle();
		assertNotSame(first, second);
		// the destroyed instance no longer hears the update events
		assertEquals(2, count("initComplete"));
	}
}
