/*
 * Stand-in for the AppMetrica SDK's reporter for a second API key (see YandexMetrica).
 */
package com.yandex.metrica;

import android.util.Log;

import java.util.Map;

public class IReporter {

    private final String apiKey;

    IReporter(String apiKey) {
        this.apiKey = apiKey;
    }

    public void reportEvent(String event) {
        Log.i(YandexMetrica.TAG, apiKey + ": " + event);
    }

    public void reportEvent(String event, Map<String, Object> params) {
        Log.i(YandexMetrica.TAG, apiKey + ": " + event + " " + params);
    }

    public void resumeSession() {
    }

    public void pauseSession() {
    }
}
