package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' report of a client's service binding to the manager: a failed
 * binding fails the API's connection on the manager's looper.
 */
public final class p1 implements com.google.android.gms.common.internal.c.ConnectionProgress {
    private final g_2 manager;
    private final com.google.android.gms.common.api.a.f_2 client;
    private final b<?> key;

    public p1(g_2 manager, com.google.android.gms.common.api.a.f_2 client, b<?> key) {
        this.manager = manager;
        this.client = client;
        this.key = key;
    }

    @Override
    public void do_(com.google.android.gms.common.b result) {
        if (result.const_()) {
            return;
        }
        g_2.native_(manager).post(() -> {
            l1<?> connection = manager.connection(key);
            if (connection != null && l1.return_(connection) == client) {
                connection.protected_(result, null);
            }
        });
    }
}
