package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IInterface;
import android.os.Looper;
import java.util.Collections;

/** Stand-in for Play services' GmsClient: a BaseGmsClient that also is an Api.Client and keeps its ClientSettings. */
public abstract class h_2<T extends IInterface> extends c<T> implements com.google.android.gms.common.api.a.f_2 {
    private final e_2 settings;

    protected h_2(Context context, Looper looper, int serviceId, e_2 settings,
            com.google.android.gms.common.api.internal.f_2 callbacks, com.google.android.gms.common.api.internal.m failedListener) {
        super(context, looper, serviceId, callbacks, failedListener);
        this.settings = settings != null ? settings : new e_2(null, Collections.emptySet());
    }

    /** getClientSettings */
    protected final e_2 z() {
        return settings;
    }
}
