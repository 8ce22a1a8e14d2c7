package com.google.android.gms.location;

/** Stand-in for Play services' LocationCallback: both notifications do nothing unless overridden. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
