/*
 * Stand-in for Google Play services' GooglePlayServicesNotAvailableException (obfuscated name g_2).
 */
package com.google.android.gms.common;

public class g_2 extends Exception {

    public g_2(String message) {
        super(message);
    }
}
