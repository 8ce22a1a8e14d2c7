/*
 * Proxy for the common service. strictfp_ writes the l callback into a parcel as a binder
 * interface and sends it as code 1 with transactOneWay, so the service can answer later through
 * that callback.
 */
package com.google.android.gms.common.internal.telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.rpc.core.BaseProxy;
import app.rpc.parcel.ParcelUtils;

public final class m extends BaseProxy implements IInterface
{
    m(final IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.service.ICommonService");
    }
    
    public final void strictfp_(final l callback) {
        final Parcel interfaceParcel = this.newInterfaceParcel();
        ParcelUtils.writeStrongInterface(interfaceParcel, callback);
        this.transactOneWay(1, interfaceParcel);
    }
}
