package com.google.android.gms.common.api;

/** Stand-in for Play services' PendingResult: a result that a call delivers later. */
public interface g_2<R extends l> {
    /** setResultCallback */
    void setResultCallback(ResultCallback<? super R> callback);

    interface ResultCallback<R extends l> {
        void onResult(R result);
    }
}
