package com.google.android.gms.common;

/** Stand-in for Play services' GooglePlayServicesNotAvailableException. */
public final class f_2 extends Exception {
    public f_2(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
