package com.google.android.gms.common.api.internal;

import app.tasks.TaskCompletionSource;

/** Stand-in for Play services' call runner that needs features of the service. */
public abstract class u1 extends v2 {
    protected u1(int kind, TaskCompletionSource<?> source) {
        super(kind, source);
    }

    /** The features the call needs, or null. */
    public abstract com.google.android.gms.common.d[] else_(l1<?> connection);

    /** Whether the call may wait for a missing feature instead of failing at once. */
    public abstract boolean case_(l1<?> connection);
}
