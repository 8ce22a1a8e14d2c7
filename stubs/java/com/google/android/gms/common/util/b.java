package com.google.android.gms.common.util;

/** Stand-in for Play services' ArrayUtils (if__2 = contains). */
public final class b {
    private b() {
    }

    public static <T> boolean if__2(T[] array, T value) {
        if (array != null) {
            for (T item : array) {
                if (java.util.Objects.equals(item, value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
