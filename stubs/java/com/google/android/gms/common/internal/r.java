package com.google.android.gms.common.internal;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Play services' Preconditions, with the member names the tree calls. */
public final class r {
    private r() {
    }

    /** checkState */
    public static void const_(boolean state, Object message) {
        if (!state) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /** checkNotNull with a message */
    public static <T> T catch_(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    /** checkNotNull */
    public static <T> T break_(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    /** checkArgument */
    public static void if__2(boolean argument, Object message) {
        if (!argument) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /** checkHandlerThread */
    public static void new_(Handler handler) {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Must be called on the handler thread");
        }
    }

    /** checkNotEmpty */
    public static String else_(String value, Object message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return value;
    }
}
