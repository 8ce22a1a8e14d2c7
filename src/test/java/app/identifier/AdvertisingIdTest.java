/*
 * Drives the AdvertisingIdService calls through the interface that AdvertisingIdStub.asInterface
 * builds over a standin.AdvertisingIdService binder, and reads each answer back.
 */
package app.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTest {
    @Test
    public void proxyReadsTheIdAndSendsTheTrackingFlagItIsGiven() throws Exception {
        AdvertisingIdService service = AdvertisingIdStub.asInterface(new standin.AdvertisingIdService("ad-id"));
        assertEquals("ad-id", service.getId());
        // Sending true and then false, and seeing each value come back, shows the flag crosses the
        // binder rather than returning a fixed reply.
        assertTrue(service.setAdTrackingEnabled(true));
        assertFalse(service.setAdTrackingEnabled(false));
        assertFalse(service.isLimitAdTrackingEnabled());
    }
}
