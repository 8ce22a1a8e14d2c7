package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for Play services' GoogleApiAvailability: answers from the package manager whether the
 * services package is installed in at least the asked version (0 = available).
 */
public class e_2 {
    public static final String PACKAGE = "com.google.android.gms";
    private static final e_2 instance = new e_2();

    /** getInstance */
    public static e_2 else_() {
        return instance;
    }

    /** isGooglePlayServicesAvailable: 0 success, 1 missing, 2 update required. */
    public int this_(Context context, int minVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return info.versionCode >= minVersion ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
