/*
 * Stand-in for the Yandex AppMetrica analytics SDK's entry point (not served; an analytics service
 * is not rebuilt). Events go to the Android log, so the app's tracker runs without the SDK.
 */
package com.yandex.metrica;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class YandexMetrica {

    static final String TAG = "YandexMetrica";

    private static final Map<String, IReporter> reporters = new HashMap<>();

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.i(TAG, "activate " + config.apiKey);
    }

    public static void activateReporter(Context context, ReporterConfig config) {
        getReporter(context, config.apiKey);
    }

    public static synchronized IReporter getReporter(Context context, String apiKey) {
        IReporter reporter = reporters.get(apiKey);
        if (reporter == null) {
            reporter = new IReporter(apiKey);
            reporters.put(apiKey, reporter);
        }
        return reporter;
    }

    public static void reportEvent(String event) {
        Log.i(TAG, event);
    }

    public static void reportEvent(String event, Map<String, Object> params) {
        Log.i(TAG, event + " " + params);
    }

    public static void resumeSession(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void pauseSession(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }
}
