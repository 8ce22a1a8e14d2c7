package com.google.android.gms.common.api.internal;

/** Stand-in for Play services' OnConnectionFailedListener: new_ = onConnectionFailed. */
public interface m {
    void new_(com.google.android.gms.common.b result);
}
