package com.google.android.gms.common.api.internal;

import app.tasks.TaskCompletionSource;

/** Stand-in for Play services' call that drops a listener's registration from a connection. */
public final class u2 extends v2 {
    private final ListenerHolder.ListenerKey<?> key;
    private final TaskCompletionSource<Boolean> result;

    public u2(ListenerHolder.ListenerKey<?> key, TaskCompletionSource<Boolean> source) {
        super(4, source);
        this.key = key;
        this.result = source;
    }

    /** The task answers whether the listener was registered. */
    @Override
    public void for_(l1<?> connection) {
        result.trySetResult(connection.throws_().remove(key) != null);
    }
}
