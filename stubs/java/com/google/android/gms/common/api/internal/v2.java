package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;
import app.tasks.TaskCompletionSource;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' API call runner: one call queued on a per-API connection (l1),
 * answered through its task. do_ is the call's kind; l1 fails kind 2 calls first while a failure
 * may still be resolved.
 */
public abstract class v2 {
    public final int do_;
    protected final TaskCompletionSource<?> source;

    protected v2(int kind, TaskCompletionSource<?> source) {
        this.do_ = kind;
        this.source = source;
    }

    /** Lets the connection's tracker follow the call until its task completes. */
    public void new_(y tracker, boolean requiresSignIn) {
        tracker.add(source, requiresSignIn);
    }

    /** Runs the call against the connection's client. */
    public abstract void for_(l1<?> connection) throws DeadObjectException;

    public void do_(Status status) {
        source.trySetException(new com.google.android.gms.common.api.b(status));
    }

    public void if__2(Exception exception) {
        source.trySetException(exception);
    }
}
