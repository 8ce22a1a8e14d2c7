package com.google.android.gms.common.api.internal;

/** Stand-in for Play services' receiver of a connection result for an API. */
public interface h3 {
    void strictfp_(com.google.android.gms.common.b result, com.google.android.gms.common.api.a<?> api, boolean optional);
}
