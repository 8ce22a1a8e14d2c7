/*
 * Default a_2 factory that returns a new single-thread scheduled executor on every call, wrapped
 * so callers cannot cast it back and reconfigure the pool.
 */
package com.google.android.gms.common.o;

import app.rpc.parcel.MarkerProvider;

import com.google.android.gms.common.o.a.a_2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class b implements a_2 {
    b() {
    }

    @Override
    public final ScheduledExecutorService do_() {
        MarkerProvider.getInstance();
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1));
    }
}
