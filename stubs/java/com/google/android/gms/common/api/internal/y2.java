package com.google.android.gms.common.api.internal;

/** Stand-in for Play services' one-shot listener for an API connection's next result. */
public interface y2 {
    void if__2(b<?> key, com.google.android.gms.common.b result, String endpointPackage);
}
