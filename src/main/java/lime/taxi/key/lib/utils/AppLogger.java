/*
 * Writes log lines to the Android log at info or warning level through a lazily created shared
 * instance, and can serve as an uncaught exception handler. An exception is logged with its
 * message appended. reportException, and through it every uncaught error, also forwards the
 * message to the order flow.
 */
package lime.taxi.key.lib.utils;

import android.util.Log;

import lime.taxi.key.lib.service.ClientController;

public class AppLogger implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    private static AppLogger instance;

    public static AppLogger getInstance() {
        if (instance == null)
            instance = new AppLogger();
        return instance;
    }

    public void warnException(String msg, Throwable ex) {
        logWithException(false, msg, ex);
    }

    /**
     * Keeps whatever default handler is set when this instance is built, so uncaughtException can
     * pass the crash on to it.
     */
    public AppLogger() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public void log(boolean info, String string) {
        if (info)
            Log.i(getTag(), string);
        else
            Log.w(getTag(), string);
    }

    public void warn(String string) {
        log(false, string);
    }

    public void info(String string) {
        log(true, string);
    }

    /**
     * Appends only ex.getMessage(), after a line feed and a carriage return; the stack trace is
     * not logged.
     */
    public void logWithException(boolean info, String msg, Throwable ex) {
        log(info, msg + "\n\r" + ex.getMessage());
    }

    public void reportException(String msg, Throwable ex) {
        logWithException(false, msg, ex);
        // Besides logging, this also sends msg plus ex.toString() to the order flow's reportCriticalError.
        ClientController.getInstance().getOrderFlow().reportCriticalError(msg + ex.toString());
    }

    private static String getTag() {
        return "";
    }

    public void reset() {
    }

    public void logWarning(String s) {
        log(false, s);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // Reports first, then passes the error to the earlier default handler, if there is one, so
        // the platform's own crash handling still runs.
        reportException("UncaughtException: ", error);
        if (defaultHandler != null) defaultHandler.uncaughtException(thread, error);
    }

}
