package com.google.android.gms.common.api.internal;

import java.util.Objects;

/** Stand-in for Play services' ApiKey: an API with its options, one connection each. */
public final class b<O extends com.google.android.gms.common.api.a.d> {
    private final com.google.android.gms.common.api.a<O> api;
    private final O options;

    public b(com.google.android.gms.common.api.a<O> api, O options) {
        this.api = api;
        this.options = options;
    }

    public String name() {
        return api.getName();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof b && api == ((b<?>) other).api && Objects.equals(options, ((b<?>) other).options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(api), options);
    }
}
