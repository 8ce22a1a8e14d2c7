package com.google.android.gms.common.internal;

/** Stand-in for Play services' Objects (do_ = equal). */
public final class p {
    private p() {
    }

    public static boolean do_(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }
}
