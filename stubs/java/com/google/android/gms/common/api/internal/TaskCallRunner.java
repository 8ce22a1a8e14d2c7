package com.google.android.gms.common.api.internal;

import app.tasks.TaskCompletionSource;

/** Stand-in for Play services' runner of a GoogleApi TaskApiCall: the call completes the task. */
public final class TaskCallRunner<R> extends u1 {
    private final s call;

    public TaskCallRunner(s call, TaskCompletionSource<R> source) {
        // Not kind 2: a task call stays queued with the others while a failure may be resolved.
        super(4, source);
        this.call = call;
    }

    @Override
    public void for_(l1<?> connection) {
        try {
            call.run(connection.static_(), source);
        } catch (RuntimeException e) {
            source.trySetException(e);
        }
    }

    @Override
    public com.google.android.gms.common.d[] else_(l1<?> connection) {
        return call.features;
    }

    @Override
    public boolean case_(l1<?> connection) {
        return call.autoResolveMissingFeatures;
    }
}
