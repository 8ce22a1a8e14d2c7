/*
 * Application subclass that sets up shared services only in the main process and counts activities
 * in the foreground. The constructor publishes the static instance and installs the default
 * EventBus with no-subscriber logging off. onCreate then initializes ClientController,
 * notification channels and Mapbox. onForegroundEnter and onForegroundExit are meant to be called
 * in pairs, and the time of the last exit lets a return after a long pause reset an idle order
 * draft.
 */
package lime.taxi.key.lib.ngui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.mapbox.mapboxsdk.Mapbox;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.service.ClientController;
import lime.taxi.key.lib.service.order.ApplicationManager;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.key.lib.utils.NotificationHelper;

public class ClientApplication extends Application {
    public static ClientApplication getInstance() {
        return instance;
    }

    static private ClientApplication instance;

    /**
     * Time of the last foreground exit in epoch milliseconds. It stays null until the first exit,
     * and checkInactivity does nothing before then.
     */
    private Long startTime;
    private long activityCount = 0;

    private AppLogger logger;

    public ClientApplication() {
        instance = this;
        EventBusBuilder builder = EventBus.builder();
        builder.logNoSubscriberMessages(false);
        builder.installDefaultEventBus();
    }

    private void checkInactivity() {
        ClientController appRegistry = ClientController.getInstance();
        if (null == startTime) return;
        long elapsed = System.currentTimeMillis() - startTime;
        ApplicationManager manager = appRegistry.getSessionHandler();
        // A new order is started only when the session is in the order service, no order is active
        // and the pause exceeded the timeout, so an active order is never replaced.
        if (manager.getState() == manager.orderService && !manager.orderService.isCurrentOrderActive()
                && elapsed > Settings.TIMEOUT_USERINACTIVITY_RECREATE_RECREATE_COMPOSING_DATA) {
            manager.orderService.newOrder();
        }
    }

    public void setStartTime() {
        startTime = System.currentTimeMillis();
    }

    public boolean isInForeground() {
        return activityCount > 0;
    }

    public void onForegroundEnter() {
        // Inactivity is checked only on the change from 0 to 1, when the whole app returns, not on
        // a switch between its own activities.
        if (activityCount == 0) {
            logger.info("Application In Foreground now");

            checkInactivity();
        }
        activityCount++;
    }

    public void onForegroundExit() {
        activityCount--;
        if (activityCount == 0) {
            logger.info("Application In Background now");
        }
        // The exit time is refreshed on every exit, so the pause is measured from the moment the
        // last activity left.
        setStartTime();
    }

    @SuppressLint("DiscouragedPrivateApi")
    public static String getProcessName() {
        String ret = null;
        // API 28 and later have a public call. Older versions use reflection, and any failure
        // there leaves the name null, which is then turned into "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // предпочтительнее
            ret = Application.getProcessName();
        } else {
            // Это для Android ранее P.
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method methodCurrentProcess = activityThread.getDeclaredMethod("currentProcessName");
                ret = (String) methodCurrentProcess.invoke(null);
            } catch (Exception ignore) {
            }
        }
        // null считаем пустым именем процесса.
        if (ret == null) ret = "";

        return ret;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // An unknown name, or one containing ":" such as a "package:service" process, skips all
        // initialization.
        if (getProcessName().isEmpty()) return;

        if (getProcessName().contains(":")) return;

        this.logger = AppLogger.getInstance();
        ClientController clientController = ClientController.getInstance();
        clientController.initialize(this);

        NotificationHelper.createChannels(this);

        Mapbox.getInstance(ClientApplication.this, null);
        Log.i("OnCreate in process", getProcessName());
    }
}
