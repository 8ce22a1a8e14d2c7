/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk, 9.x API names). The map SDK is a
 * native GL renderer and is not rebuilt: the map view is a plain view that keeps the camera
 * (centre, zoom) and hands it on; only the members this app calls are here.
 */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/** A change of the camera, worked out against the map it is applied to. */
public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
