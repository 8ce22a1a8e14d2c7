package com.google.android.gms.common.util;

/** Stand-in for Play services' DefaultClock: if__2 = getInstance, do_ = currentTimeMillis. */
public final class g_2 {
    private static final g_2 instance = new g_2();

    public static g_2 if__2() {
        return instance;
    }

    public long do_() {
        return System.currentTimeMillis();
    }
}
