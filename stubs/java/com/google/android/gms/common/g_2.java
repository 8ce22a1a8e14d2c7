package com.google.android.gms.common;

/** Stand-in for Play services' GooglePlayServicesRepairableException. */
public final class g_2 extends Exception {
    public g_2(int errorCode, String message) {
        super(message + " (" + errorCode + ")");
    }
}
