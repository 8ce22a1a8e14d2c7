package com.google.android.gms.common.api.internal;

import app.tasks.TaskCompletionSource;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' TaskUtil: completes a task source from a Status. */
public final class t {
    private t() {
    }

    public static void do_(Status status, TaskCompletionSource<Void> source) {
        if__2(status, null, source);
    }

    /** A success status sets the result; any other fails the task with an ApiException. */
    public static <R> void if__2(Status status, R result, TaskCompletionSource<R> source) {
        if (status.isSuccess()) {
            source.setResult(result);
        } else {
            source.setException(new com.google.android.gms.common.api.b(status));
        }
    }
}
