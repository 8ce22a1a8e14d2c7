/*
 * Makes telemetry calls through p.if__2 and checks the results against a CommonService bound
 * through Services, or against an action that cannot be bound. Completion is observed by idling
 * the main looper. Unbinding is watched through the application shadow's list of unbound
 * connections.
 */
package com.google.android.gms.common.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.tasks.Task;
import com.google.android.gms.common.api.b;
import com.google.android.gms.common.internal.telemetry.p;
import com.google.android.gms.common.internal.v;
import com.google.android.gms.common.internal.y;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.CommonService;
import standin.Services;

/** The per-API connection (l1) behind a GoogleApi: calls queued before connect, failures, idle timeout. */
@RunWith(RobolectricTestRunner.class)
public class GoogleApiConnectionTest {
    /**
     * JUnit builds a new test object for each test, so each test gets its own p instance.
     */
    private final p api = new p(RuntimeEnvironment.getApplication(), new y("test"));

    @Before
    public void installServices() {
        // Installs the services package at the version these tests use before any call is made.
        Services.installServicesPackage(212800000);
    }

    @Test
    public void callsQueuedBeforeConnectRunInOrderThenTheIdleConnectionCloses() {
        CommonService service = CommonService.telemetry();
        Services.bind(CommonService.TELEMETRY_ACTION, service);
        // Both calls are made before any connection exists. After idling, both succeed, and
        // configVersion 2 at the service shows the second ran last.
        Task<Void> first = api.if__2(new v(1, null));
        Task<Void> second = api.if__2(new v(2, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isSuccessful() && second.isSuccessful());
        assertEquals(2, service.lastTelemetry.configVersion);
        // The binding is still held right after the calls. Ten more seconds of idle looper time
        // unbinds exactly one connection.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void aFailedBindingFailsTheQueuedCallsWithApiNotConnected() {
        // With the telemetry action unbindable, the queued call fails instead of running; its
        // exception is a b whose try_() is expected to be 17.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CommonService.TELEMETRY_ACTION);
        Task<Void> task = api.if__2(new v(1, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(17, ((b) task.getException()).try_());
    }
}
