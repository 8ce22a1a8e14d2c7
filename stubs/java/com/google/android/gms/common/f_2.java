/*
 * Stand-in for Google Play services' GooglePlayServicesRepairableException (obfuscated name f_2).
 */
package com.google.android.gms.common;

public class f_2 extends Exception {

    public f_2(String message) {
        super(message);
    }
}
