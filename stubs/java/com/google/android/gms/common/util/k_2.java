package com.google.android.gms.common.util;

import android.os.Build;

/** Stand-in for Play services' PlatformVersion: new_ = KitKat+, goto_ = Oreo+, break_ = Q+. */
public final class k_2 {
    private k_2() {
    }

    public static boolean new_() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean goto_() {
        return Build.VERSION.SDK_INT >= 26;
    }

    public static boolean break_() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
