package com.google.android.gms.common.api.internal;

/** Stand-in for Play services' RemoteCall: runs against the connected client and completes the task source. */
public interface o {
    void do_(Object client, Object taskCompletionSource);
}
