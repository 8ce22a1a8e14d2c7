package com.google.android.gms.common.api.internal;

/** Stand-in for Play services' runnable that suspends a connection on the manager's looper. */
final class i1 implements Runnable {
    private final l1<?> connection;
    private final int cause;

    i1(l1<?> connection, int cause) {
        this.connection = connection;
        this.cause = cause;
    }

    @Override
    public void run() {
        l1.finally_(connection, cause);
    }
}
