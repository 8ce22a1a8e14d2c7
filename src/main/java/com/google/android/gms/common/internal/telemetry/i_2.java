/*
 * Client for the common service. transient_ supplies the start action used to reach the service,
 * and protected_ supplies the interface name it must expose. Once connected, switch_ turns the
 * service binder into an m proxy, which d uses to send its callback.
 */
package com.google.android.gms.common.internal.telemetry;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class i_2 extends com.google.android.gms.common.internal.h_2
{
    public i_2(final Context context, final Looper looper, final com.google.android.gms.common.internal.e_2 config, final com.google.android.gms.common.api.f_2.b callbacks, final com.google.android.gms.common.api.f_2.c listener) {
        super(context, looper, 39, config, callbacks, listener);
    }
    
    @Override
    public final String transient_() {
        return "com.google.android.gms.common.service.START";
    }
    
    @Override
    protected final IInterface switch_(final IBinder binder) {
        m service = null;
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            service = null;
        }
        else {
            // queryLocalInterface returns the local implementation when the service runs in the
            // same process, and in that case it is used directly.
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.ICommonService");
            if (queryLocalInterface instanceof m) {
                service = (m)queryLocalInterface;
            }
            else {
                // Otherwise calls go through a new m proxy over the remote binder.
                service = new m(binder);
            }
        }
        return service;
    }
    
    @Override
    protected final String protected_() {
        return "com.google.android.gms.common.internal.service.ICommonService";
    }
}
