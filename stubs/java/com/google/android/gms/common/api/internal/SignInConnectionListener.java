package com.google.android.gms.common.api.internal;

/** Stand-in for Play services' SignInConnectionListener: told when a client's sign-in is done. */
public interface SignInConnectionListener {
    void onComplete();
}
