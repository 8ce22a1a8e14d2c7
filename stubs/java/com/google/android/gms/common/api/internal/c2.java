package com.google.android.gms.common.api.internal;

import android.os.RemoteException;
import app.tasks.TaskCompletionSource;

/**
 * Stand-in for Play services' listener registration on a connection: how to register the
 * listener with a connected client (do_), and what to run when the connection is suspended (for_).
 */
public final class c2 {
    public final a do_;
    public final Runnable for_;

    public c2(a register, Runnable onSuspended) {
        this.do_ = register;
        this.for_ = onSuspended;
    }

    /** Registers a listener with the client. */
    public abstract static class a {
        /** The features the registration needs, or null. */
        public abstract com.google.android.gms.common.d[] for_();

        public abstract void new_(com.google.android.gms.common.api.a.f_2 client, TaskCompletionSource<Boolean> source) throws RemoteException;
    }
}
