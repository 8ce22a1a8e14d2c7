/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk, 9.x API names). The map SDK is a
 * native GL renderer and is not rebuilt: the map view is a plain view that keeps the camera
 * (centre, zoom) and hands it on; only the members this app calls are here.
 */
package com.mapbox.mapboxsdk.geometry;

/** The box around a set of points. */
public class LatLngBounds {

    private final double latNorth;
    private final double lonEast;
    private final double latSouth;
    private final double lonWest;

    LatLngBounds(double latNorth, double lonEast, double latSouth, double lonWest) {
        this.latNorth = latNorth;
        this.lonEast = lonEast;
        this.latSouth = latSouth;
        this.lonWest = lonWest;
    }

    /** The north-east and south-west corners. */
    public LatLng[] toLatLngs() {
        return new LatLng[]{new LatLng(latNorth, lonEast), new LatLng(latSouth, lonWest)};
    }

    public static final class Builder {
        private double latNorth = -90, lonEast = -180, latSouth = 90, lonWest = 180;
        private int count;

        public Builder include(LatLng point) {
            latNorth = Math.max(latNorth, point.getLatitude());
            latSouth = Math.min(latSouth, point.getLatitude());
            lonEast = Math.max(lonEast, point.getLongitude());
            lonWest = Math.min(lonWest, point.getLongitude());
            count++;
            return this;
        }

        public LatLngBounds build() {
            if (count < 2) throw new IllegalStateException("Cannot create a LatLngBounds from less than 2 points");
            return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
        }
    }
}
