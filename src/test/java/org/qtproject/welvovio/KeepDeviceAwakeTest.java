/*
 * Checks that KeepDeviceAwake holds one wake lock, reuses it while held and releases it, reading
 * the lock as ShadowPowerManager's most recently created one.
 */
package org.qtproject.welvovio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class KeepDeviceAwakeTest {

	@Test
	public void wakeLockIsHeldReusedAndReleased() {
		KeepDeviceAwake awake = new KeepDeviceAwake(Robolectric.buildActivity(Activity.class).setup().get());
		awake.keepScreenAwake();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());

		awake.keepScreenAwake();
		// A second keepScreenAwake while the lock is held creates no new lock.
		assertSame(lock, ShadowPowerManager.getLatestWakeLock());

		awake.turnOffKeepAwake();
		assertFalse(lock.isHeld());

		awake.keepScreenAwake();
		// After release, keeping awake again makes a new lock; the last call releases it so
		// nothing stays held.
		assertNotSame(lock, ShadowPowerManager.getLatestWakeLock());
		awake.turnOffKeepAwake();
	}
}
