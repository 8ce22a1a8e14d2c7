/*
 * Tests fused location calls against a LocationService bound through Services, reached in two
 * ways. One test uses a LocationServiceClient and FusedLocationClient built by hand, the other the
 * LocationServices API objects over an api client. Connection, listener and result callbacks are
 * only checked after the main looper is idled. Each location carries its latitude as a tag, so the
 * test can tell which report reached which receiver.
 */
package app.location.fused;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.LocationService;
import standin.Services;

@RunWith(RobolectricTestRunner.class)
public class FusedLocationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocationService service;

    /**
     * Runs before every test, so each test binds its own service object under
     * LocationService.ACTION.
     */
    @Before
    public void bindService() {
        service = new LocationService(app);
        Services.bind(LocationService.ACTION, service);
    }

    /**
     * Runs all tasks queued on Robolectric's main looper; the tests wait on this for binds,
     * reports and result callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Location at(double latitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        return location;
    }

    @Test
    public void callbackUpdatesLastLocationAndMockModeGoThroughTheConnectedClient() throws Exception {
        // The client is connected, and the looper idled so the bind finishes, before its
        // connectionHolder is handed to FusedLocationClient; the last test shows what happens when
        // calls come before that.
        LocationServiceClient client = new LocationServiceClient(app, Looper.getMainLooper(), null, null, "test", null);
        client.connect(() -> { });
        idle();
        FusedLocationClient fused = new FusedLocationClient(app, client.connectionHolder);
        List<Location> received = new ArrayList<>();
        ListenerHolder<LocationCallback> holder = new ListenerHolder<>(Looper.getMainLooper(), new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                received.addAll(result.getLocations());
            }
        }, "test");

        // Registers the callback with a request converted by GeofenceList.fromLocationRequest;
        // only the latitude 1 report, made while it is registered, should reach it.
        fused.requestListenerUpdates(GeofenceList.fromLocationRequest(new LocationRequest(100, 1000)), holder, null);
        service.report(at(1));
        idle();
        // The latitude 2 report after removal does not reach the callback, yet getLastLocation
        // returns it, so the last location is kept apart from the listeners.
        fused.removeListenerUpdates(holder.getListenerKey(), null);
        service.report(at(2));
        idle();
        assertEquals(1, received.size());
        assertEquals(1, received.get(0).getLatitude(), 0);
        assertEquals(2, fused.getLastLocation().getLatitude(), 0);

        // Mock mode is set and cleared through the client and read back from the service, which
        // shows both calls cross the connection.
        fused.setMockMode(true);
        assertTrue(service.isMockMode());
        fused.disableMockMode();
        assertFalse(service.isMockMode());
    }

    @Test
    public void pendingIntentUpdatesAndSettingsCheckGoThroughTheApiClient() throws Exception {
        com.google.android.gms.common.api.f_2 apiClient = new com.google.android.gms.common.api.f_2.a(app)
                .if__2(LocationServices.API, com.google.android.gms.common.api.a.d.if__2).try_();
        PendingIntent intent = PendingIntent.getBroadcast(app, 0, new Intent("test.LOCATION"), PendingIntent.FLAG_MUTABLE);
        List<Status> statuses = new ArrayList<>();

        // Updates are requested with a PendingIntent. The latitude 3 report arrives while
        // registered, if__2 removes the registration, and the latitude 4 report is not broadcast.
        // That gives one sent intent and two statuses, one per call.
        LocationServices.FusedLocationApi.do_(apiClient, new LocationRequest(100, 1000), intent).setResultCallback(statuses::add);
        idle();
        service.report(at(3));
        LocationServices.FusedLocationApi.if__2(apiClient, intent).setResultCallback(statuses::add);
        idle();
        service.report(at(4));
        idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        // The broadcast intent carries the reported Location under LocationService.EXTRA_LOCATION.
        assertEquals(3, ((Location) sent.get(0).getParcelableExtra(LocationService.EXTRA_LOCATION)).getLatitude(), 0);
        assertEquals(2, statuses.size());
        assertTrue(statuses.get(0).isSuccess() && statuses.get(1).isSuccess());

        // The same settings request is checked twice, first with the location provider enabled on
        // the shadow LocationManager and then disabled. The codes read through try_().catch_() are
        // expected to be 0 and then 6.
        List<com.google.android.gms.location.g_2> settings = new ArrayList<>();
        com.google.android.gms.location.e_2 request =
                new com.google.android.gms.location.e_2(Collections.singletonList(new LocationRequest(100, 1000)));
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        LocationServices.SettingsApi.do_(apiClient, request).setResultCallback(settings::add);
        idle();
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        LocationServices.SettingsApi.do_(apiClient, request).setResultCallback(settings::add);
        idle();
        assertEquals(0, settings.get(0).try_().catch_());
        assertEquals(6, settings.get(1).try_().catch_());
    }

    /**
     * Before connect, a call fails with IllegalStateException. After connecting, a null listener
     * key fails with NullPointerException instead.
     */
    @Test
    public void callsBeforeTheServiceIsConnectedAreRefused() {
        LocationServiceClient client = new LocationServiceClient(app, Looper.getMainLooper(), null, null, "test", null);
        FusedLocationClient fused = new FusedLocationClient(app, client.connectionHolder);
        assertThrows(IllegalStateException.class, fused::getLastLocation);
        client.connect(() -> { });
        idle();
        assertThrows(NullPointerException.class, () -> fused.removeListenerUpdates(null, null));
    }
}
