/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk, 9.x API names). The map SDK is a
 * native GL renderer and is not rebuilt: the map view is a plain view that keeps the camera
 * (centre, zoom) and hands it on; only the members this app calls are here.
 */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Centres on the point, keeping the zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).target(latLng).build();
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).target(latLng).zoom(zoom).build();
    }
}
