/*
 * Checks Settings against the persistent storage of the Robolectric application. After each save a
 * fresh Settings object is built, which reads back what an earlier object wrote, as a restart
 * would. A cold start yields the NullConfig and NullUserInfo markers. A saved config and user come
 * back, and the two saves post exactly one CurrentConfigChangedEvent on the default EventBus.
 * Saved orders stay readable until they are removed by ref id.
 */
package lime.taxi.key.lib.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

import de.greenrobot.event.EventBus;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ReadUserProfile;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * EventBus finds the handler by its method name through reflection, so the class and its
     * onEvent method stay public.
     */
    public static class ConfigListener {
        int received;

        public void onEvent(Settings.CurrentConfigChangedEvent event) {
            received++;
        }
    }

    /**
     * The fixed createtime keeps the saved order data the same on every run.
     */
    private static ParamRespOrderInfo order(String refId, int state) {
        ParamRespOrderInfo order = new ParamRespOrderInfo();
        order.setRefId(refId);
        order.setState(state);
        order.setCreatetime(new Date(1_700_000_000_000L));
        return order;
    }

    @Test
    public void coldStartWithNothingSavedGivesTheFirstRunMarkers() {
        Settings settings = new Settings(context);
        settings.readAllSettingsFromPersistent();
        // With nothing saved, the shared marker instances come back, so callers can test for them
        // with identity.
        assertSame(Settings.NullConfig, settings.getCurrentConfig());
        assertSame(Settings.NullUserInfo, settings.getUserInfo());
        // Even on a cold start a default server URL is present, ending in a slash.
        assertTrue(settings.getServerURL1().endsWith("/"));
    }

    @Test
    public void savedConfigAndUserAreRestoredAndAnnounced() {
        ConfigListener listener = new ConfigListener();
        // The listener is registered only around the two saves, so received counts the events
        // those saves posted.
        EventBus.getDefault().register(listener);
        ParamRespConfig config = new ParamRespConfig();
        DistrictInfo district = new DistrictInfo();
        district.setIdx(7);
        config.setDistrictInfo(district);
        Settings settings = new Settings(context);
        settings.setAndSaveCurrentConfig(config);
        settings.setAndSaveUserInfo(new UserInfo("+70000000001", "1234", null, 1, new ReadUserProfile()));
        EventBus.getDefault().unregister(listener);
        assertEquals(1, listener.received);

        Settings restarted = new Settings(context);
        restarted.readAllSettingsFromPersistent();
        assertEquals(7, restarted.getCurrentConfig().getDistrictInfo().getIdx());
        // The auth record is built from the phone and PIN of the restored user.
        ParamReqAuthRec authRec = restarted.getAuthRec();
        assertEquals("+70000000001", authRec.getPhone());
        assertEquals("1234", authRec.getPincode());

        // Saving the null user and restarting gives back the same NullUserInfo instance, not an
        // equal copy.
        restarted.setAndSaveUserInfo(Settings.NullUserInfo);
        Settings again = new Settings(context);
        again.readAllSettingsFromPersistent();
        assertSame(Settings.NullUserInfo, again.getUserInfo());
    }

    @Test
    public void savedOrdersSurviveARestartUntilRemoved() {
        Settings settings = new Settings(context);
        settings.saveLastOrdersData(Arrays.asList(order("a", 1), order("b", 5)));

        Settings restarted = new Settings(context);
        // The saved orders come back as a map keyed by ref id, holding b with state 5.
        assertEquals(5, restarted.readLastSavedOrdersData().getValue().get("b").getState());
        restarted.removeSavedOrderData("a");
        // Each check builds a new Settings, so the removal of a must have been written to storage,
        // not just applied in memory.
        assertFalse(new Settings(context).readLastSavedOrdersData().getValue().containsKey("a"));
        assertTrue(new Settings(context).readLastSavedOrdersData().getValue().containsKey("b"));
    }
}
