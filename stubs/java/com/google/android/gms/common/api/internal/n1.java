package com.google.android.gms.common.api.internal;

import java.util.Objects;

/** Stand-in for Play services' wait of an API connection for a missing feature. */
public final class n1 {
    final b<?> key;
    private final com.google.android.gms.common.d feature;

    /** l1 passes null as the third argument; it is not kept. */
    public n1(b<?> key, com.google.android.gms.common.d feature, Object unused) {
        this.key = key;
        this.feature = feature;
    }

    static com.google.android.gms.common.d do_(n1 pending) {
        return pending.feature;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof n1 && key.equals(((n1) other).key)
                && com.google.android.gms.common.internal.p.do_(feature, ((n1) other).feature);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, feature);
    }
}
