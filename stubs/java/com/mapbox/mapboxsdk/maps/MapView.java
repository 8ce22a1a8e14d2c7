/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk, 9.x API names). The map SDK is a
 * native GL renderer and is not rebuilt: the map view is a plain view that keeps the camera
 * (centre, zoom) and hands it on; only the members this app calls are here.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The map view: a plain view that owns one map. The host forwards its lifecycle; getMapAsync hands
 * the map on from the main thread once its renderer is up, and at once after that, as the SDK does.
 */
public class MapView extends FrameLayout {

    private final MapboxMap map = new MapboxMap(this);
    private final List<OnCameraDidChangeListener> didChangeListeners = new ArrayList<>();
    private final List<OnCameraWillChangeListener> willChangeListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;
    /** Whether the map has been handed on once: from then on getMapAsync hands it on at once. */
    private boolean ready;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnCameraDidChangeListener {
        void onCameraDidChange(boolean animated);
    }

    public interface OnCameraWillChangeListener {
        void onCameraWillChange(boolean animated);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (ready) {
            callback.onMapReady(map);
            return;
        }
        handler.post(() -> {
            ready = true;
            if (!destroyed) callback.onMapReady(map);
        });
    }

    public void addOnCameraDidChangeListener(OnCameraDidChangeListener listener) {
        didChangeListeners.add(listener);
    }

    public void removeOnCameraDidChangeListener(OnCameraDidChangeListener listener) {
        didChangeListeners.remove(listener);
    }

    public void addOnCameraWillChangeListener(OnCameraWillChangeListener listener) {
        willChangeListeners.add(listener);
    }

    public void removeOnCameraWillChangeListener(OnCameraWillChangeListener listener) {
        willChangeListeners.remove(listener);
    }

    void cameraWillChange(boolean animated) {
        for (OnCameraWillChangeListener l : new ArrayList<>(willChangeListeners)) l.onCameraWillChange(animated);
    }

    void cameraDidChange(boolean animated) {
        for (OnCameraDidChangeListener l : new ArrayList<>(didChangeListeners)) l.onCameraDidChange(animated);
    }

    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
    }
}
