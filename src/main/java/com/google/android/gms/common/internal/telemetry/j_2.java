/*
 * Client-side proxy for the telemetry service. strictfp_ writes one v payload into a fresh
 * interface parcel and sends it with transactOneWay as transaction code 1. The call has no reply
 * parcel to read back.
 */
package com.google.android.gms.common.internal.telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.rpc.core.BaseProxy;
import app.rpc.parcel.ParcelUtils;
import com.google.android.gms.common.internal.v;

public final class j_2 extends BaseProxy implements IInterface
{
    j_2(final IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }
    
    public final void strictfp_(final v payload) {
        final Parcel interfaceParcel = this.newInterfaceParcel();
        ParcelUtils.writeParcelable(interfaceParcel, payload);
        this.transactOneWay(1, interfaceParcel);
    }
}
