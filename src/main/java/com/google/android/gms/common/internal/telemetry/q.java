/*
 * Client for the telemetry service. transient_ supplies the start action used to reach the
 * service, and protected_ supplies the interface name it must expose. switch_ wraps the connected
 * binder into the j_2 proxy that n sends requests through. The y settings kept at construction are
 * turned into the connection bundle by continue_, and extends_ reports the full
 * Features.allFeatures list for this client.
 */
package com.google.android.gms.common.internal.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.rpc.core.Features;
import com.google.android.gms.common.internal.y;

public final class q extends com.google.android.gms.common.internal.h_2
{
    private final y strictfp_;
    
    public q(final Context context, final Looper looper, final com.google.android.gms.common.internal.e_2 config, final y settings, final com.google.android.gms.common.api.internal.f_2 callbacks, final com.google.android.gms.common.api.internal.m failureListener) {
        super(context, looper, 270, config, callbacks, failureListener);
        this.strictfp_ = settings;
    }
    
    @Override
    public final int catch_() {
        return 203400000;
    }
    
    @Override
    public final com.google.android.gms.common.d[] extends_() {
        return Features.allFeatures;
    }
    
    @Override
    protected final Bundle continue_() {
        return this.strictfp_.for_();
    }
    
    @Override
    protected final String transient_() {
        return "com.google.android.gms.common.telemetry.service.START";
    }
    
    @Override
    protected final IInterface switch_(final IBinder binder) {
        j_2 service = null;
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            service = null;
        }
        else {
            // When the service lives in the same process, queryLocalInterface returns its local
            // object and no proxy is built; otherwise a new j_2 wraps the remote binder.
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (queryLocalInterface instanceof j_2) {
                service = (j_2)queryLocalInterface;
            }
            else {
                service = new j_2(binder);
            }
        }
        return service;
    }
    
    @Override
    protected final String protected_() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }
    
    @Override
    protected final boolean synchronized_() {
        return true;
    }
}
