package com.google.android.gms.common.api;

/** Stand-in for Play services' UnsupportedApiCallException: the service lacks a feature the call needs. */
public final class q extends UnsupportedOperationException {
    public q(com.google.android.gms.common.d feature) {
        super("Missing " + feature.this_() + " version " + feature.break_());
    }
}
