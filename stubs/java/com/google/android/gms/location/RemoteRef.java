package com.google.android.gms.location;

import android.os.IBinder;

/** Stand-in for the proxies of Play services' location binder interfaces: a binder from elsewhere, handed on as is. */
final class RemoteRef implements b0, e0, h0 {
    private final IBinder binder;

    RemoteRef(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    static Object local(IBinder binder, String descriptor) {
        Object local = binder.queryLocalInterface(descriptor);
        return local != null ? local : new RemoteRef(binder);
    }
}
