/*
 * Checks that WakeLockHolder counts its acquires. After two acquire(0) calls the single wake lock
 * stays held through the first release and is let go only on the second.
 */
package app.wakelock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class WakeLockHolderTest {
    @Test
    public void countedAcquiresHoldTheLockUntilTheLastRelease() {
        WakeLockHolder holder = new WakeLockHolder(RuntimeEnvironment.getApplication(), PowerManager.PARTIAL_WAKE_LOCK, "sync");
        holder.acquire(0);
        holder.acquire(0);
        // ShadowPowerManager returns the wake lock created most recently, here the holder's.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        holder.release();
        assertTrue(lock.isHeld());
        holder.release();
        assertFalse(lock.isHeld());
    }
}
