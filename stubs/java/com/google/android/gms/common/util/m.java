package com.google.android.gms.common.util;

/** Stand-in for Play services' Strings: do_ = isEmptyOrWhitespace. */
public final class m {
    private m() {
    }

    public static boolean do_(String value) {
        return value == null || value.trim().isEmpty();
    }
}
