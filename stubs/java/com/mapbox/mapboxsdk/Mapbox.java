/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk, 9.x API names). The map SDK is a
 * native GL renderer and is not rebuilt: the map view is a plain view that keeps the camera
 * (centre, zoom) and hands it on; only the members this app calls are here.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;

/** The SDK's entry point: holds the application context and access token. */
public final class Mapbox {

    private static Mapbox instance;

    private final Context context;
    private final String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) instance = new Mapbox(context.getApplicationContext(), accessToken);
        return instance;
    }
}
