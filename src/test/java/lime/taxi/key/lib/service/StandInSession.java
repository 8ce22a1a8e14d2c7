package lime.taxi.key.lib.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.service.order.ApplicationManager;
import lime.taxi.key.lib.service.orderstate.OrderFlowController;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ReadUserProfile;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import standin.TaxiServer;

/** The app started against the stand-in taxi server, whose address goes in through the server URL setting. */
final class StandInSession {
    static final String PHONE = "+79990001122";

    final TaxiServer server;
    final Application app = RuntimeEnvironment.getApplication();
    ClientController controller;

    StandInSession() throws Exception {
        server = new TaxiServer(0);
        app.getSharedPreferences("settings", 0).edit().putString("serverURL1", server.baseUrl()).commit();
        // a new process: none of the app states (and running tasks) that an earlier test in this JVM left
        ReflectionHelpers.setStaticField(ClientController.class, "instance", null);
        restart();
    }

    /** A cold start: the application's onCreate, then the redirect screen's start of the app states. */
    void restart() {
        ((ClientApplication) app).onCreate();
        controller = ClientController.getInstance();
        manager().startInitialState();
        manager().resetState();
    }

    ApplicationManager manager() {
        return controller.getSessionHandler();
    }

    DistrictInfo district(int index) {
        return controller.fetchDistricts().getDistrictList().get(index);
    }

    /** Registers the phone with the PIN the server issued, as a user of the first district. */
    void signIn() throws Exception {
        assertTrue(controller.loadConfigForDistrict(district(0)));
        assertTrue(controller.requestPin2(PHONE, null).isSuccess());
        String pin = control("pin?phone=%2B79990001122");
        assertTrue(controller.registerPhone(PHONE, pin).isSuccess());
        controller.getSettings().setAndSaveUserInfo(new UserInfo(PHONE, pin, null, 1, new ReadUserProfile()));
        restart();
    }

    String control(String call) throws Exception {
        return new String(new URL(server.baseUrl() + "control/" + call).openStream().readAllBytes());
    }

    /** Waits up to 15 s for the condition, running what the background threads post to the main thread. */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            // the condition is read with the main thread's work done, so nothing it posted undoes it
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the app's background tasks (the start's own lookups and config loads) are done. */
    void awaitTasksDone() {
        await(() -> ((ThreadPoolExecutor) controller.getExecutor()).getActiveCount() == 0);
    }

    /** Whether a shown text view under the view holds the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The process ends: its orders stop polling, so none of them reaches a later test's app. */
    void stop() {
        server.stop();
        ReflectionHelpers.<Map<String, OrderFlowController>>getField(manager().orderService, "orderMap")
                .values().forEach(OrderFlowController::executeCurrentState);
    }
}
