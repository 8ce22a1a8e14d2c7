package com.google.android.gms.common;

import android.app.PendingIntent;

/** Stand-in for Play services' ConnectionResult: an error code and an optional resolution. */
public final class b {
    public static final b this_ = new b(0);
    private final int errorCode;
    private final PendingIntent resolution;

    public b(int errorCode) {
        this(errorCode, null);
    }

    public b(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    /** getErrorCode */
    public int this_() {
        return errorCode;
    }

    /** hasResolution */
    public boolean class_() {
        return errorCode != 0 && resolution != null;
    }

    /** isSuccess */
    public boolean const_() {
        return errorCode == 0;
    }
}
