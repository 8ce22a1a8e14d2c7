package com.google.android.gms.common.api.internal;

/** Stand-in for Play services' sign-out callback of a connection: once signed out, the client disconnects. */
final class k1 implements com.google.android.gms.common.internal.c.SignOutCallbacks {
    private final l1<?> connection;

    k1(l1<?> connection) {
        this.connection = connection;
    }

    @Override
    public void do_() {
        g_2.native_(connection.const_).post(() -> {
            com.google.android.gms.common.api.a.f_2 client = l1.return_(connection);
            client.goto_(client.getClass().getName() + " disconnecting because it was signed out.");
        });
    }
}
