package com.google.android.gms.common.api.internal;

/** Stand-in for Play services' runnable that reports a connection's connect on the manager's looper. */
final class h1 implements Runnable {
    private final l1<?> connection;

    h1(l1<?> connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        l1.extends_(connection);
    }
}
