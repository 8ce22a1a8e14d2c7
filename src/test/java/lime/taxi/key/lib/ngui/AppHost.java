package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.service.orderstate.OrderFlowController;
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
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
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
        stack.add(Robolectric.buildActivity(frmRedirect.class, intent).setup());
        return top();
    }

    /** Another app (a browser) opens the intent: the app's activity that takes it is started in a new task. */
    public void open(Intent intent) {
        intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Runs the app until the condition holds: posted work, then each activity it starts (up to 15 s). */
    public void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            if (!step()) Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the app until it has started no activity for 2 s (at most 15 s). */
    public void settle() throws InterruptedException {
        for (int i = 0, quiet = 0; i < 300 && quiet < 40; i++) {
            quiet = step() ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    private boolean step() {
        shadowOf(Looper.getMainLooper()).idle();
        boolean any = false;
        for (List<Intent> started; !(started = started()).isEmpty(); any = true) started.forEach(this::start);
        // then the finished ones go: one that started another is covered by it and never shown again
        for (int i = stack.size() - 2; i >= 0; i--) if (stack.get(i).get().isFinishing()) stack.remove(i).destroy();
        while (!stack.isEmpty() && top().isFinishing()) uncover(stack.size() - 1, null);
        return any;
    }

    /** Robolectric hands the started intents back last first; Android starts them in order. */
    private List<Intent> started() {
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, next);
        return started;
    }

    /**
     * As Android starts an activity: CLEAR_TOP finishes the ones above it, SINGLE_TOP hands the intent to it;
     * a new one covers the top one, which pauses, then stops once the new one is resumed.
     */
    private void start(Intent intent) {
        String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        int found = -1;
        for (int i = 0; i < stack.size(); i++) if (stack.get(i).get().getClass().getName().equals(name)) found = i;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (found >= 0 && (clearTop || singleTop && found == stack.size() - 1)) {
            while (stack.size() > found + 2) stack.remove(found + 1).destroy();
            if (found == stack.size() - 1) stack.get(found).newIntent(intent);
            else uncover(found + 1, intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> ours = (Class<? extends Activity>) Class.forName(name);
            type = ours;
        } catch (ClassNotFoundException notOurs) {
            foreign = intent;
            return;
        }
        ActivityController<? extends Activity> covered = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (covered != null) covered.pause();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (covered != null) covered.stop();
    }

    /**
     * The top activity goes (paused, then destroyed once the one below is on top again); the one below
     * restarts, takes the intent that brought it forward, if any, and is resumed.
     */
    private void uncover(int index, Intent intent) {
        ActivityController<? extends Activity> gone = stack.remove(index);
        gone.pause();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            below.restart();
            if (intent != null) below.newIntent(intent);
            below.resume();
        }
        gone.stop().destroy();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public ClientController controller() {
        return ClientController.getInstance();
    }

    public String control(String call) throws Exception {
        return new String(new URL(server.baseUrl() + "control/" + call).openStream().readAllBytes());
    }

    /**
     * Stops the server and leaves no app states to the next test (the process ends): its orders stop
     * polling, so none of them opens a screen of a later test's app.
     */
    public void stop() {
        server.stop();
        ReflectionHelpers.<Map<String, OrderFlowController>>getField(controller().getSessionHandler().orderService, "orderMap")
                .values().forEach(OrderFlowController::executeCurrentState);
        ReflectionHelpers.setStaticField(ClientController.class, "instance", null);
    }
}
