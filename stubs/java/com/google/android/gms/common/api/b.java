package com.google.android.gms.common.api;

/** Stand-in for Play services' ApiException: a failed call's Status (try_ = getStatusCode). */
public class b extends Exception {
    private final Status status;

    public b(Status status) {
        super(status.catch_() + ": " + status);
        this.status = status;
    }

    public int try_() {
        return status.catch_();
    }
}
