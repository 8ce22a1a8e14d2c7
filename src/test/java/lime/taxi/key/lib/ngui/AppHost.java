package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.net.URL;
import java.util.function.BooleanSupplier;

import lime.taxi.key.lib.service.ClientController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import standin.TaxiServer;

/**
 * Plays Android's part for the app under Robolectric: the stand-in taxi server on a loopback port as the
 * server setting, the manifest's Application, its launcher activity, and every activity the app starts.
 */
public final class AppHost {
    public final TaxiServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<frmRedirect> redirect;
    private Activity top;
    /** The last screen of another app that the app asked for (e.g. the SMS consent screen). */
    public Intent foreign;

    public AppHost() throws Exception {
        server = new TaxiServer(0);
        app.getSharedPreferences("settings", 0).edit()
                .putString("serverURL1", server.baseUrl()).putString("serverURL2", server.baseUrl()).commit();
        // The setting is read when the application starts, so it starts again with the server set, in a
        // fresh process: without the app states an earlier test in this JVM left.
        ReflectionHelpers.setStaticField(ClientController.class, "instance", null);
        app.onCreate();
    }

    /** The launcher activity, as the home screen starts it. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        redirect = Robolectric.buildActivity(frmRedirect.class, intent).setup();
        top = redirect.get();
        return top;
    }

    /** Runs the app until the condition holds: posted work, then each activity it starts (up to 15 s). */
    public void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) start(next);
            else Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void start(Intent intent) {
        String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        if (name.equals(frmRedirect.class.getName())) {
            redirect.newIntent(intent);
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            top = Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException notOurs) {
            foreign = intent;
        }
    }

    public Activity top() {
        return top;
    }

    public ClientController controller() {
        return ClientController.getInstance();
    }

    public String control(String call) throws Exception {
        return new String(new URL(server.baseUrl() + "control/" + call).openStream().readAllBytes());
    }

    public void stop() {
        server.stop();
    }
}
