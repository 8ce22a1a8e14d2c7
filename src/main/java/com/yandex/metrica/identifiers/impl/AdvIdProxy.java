/*
 * Client-side binder proxy for the remote AdvId service. Each method writes the interface
 * descriptor into a request Parcel and makes a blocking transact call: code 1 for the ID string,
 * code 2 for the limit-ad-tracking flag. It then reads the answer from the reply Parcel. Both
 * Parcels come from the pool and are recycled in finally, even when the call throws.
 */
package com.yandex.metrica.identifiers.impl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class AdvIdProxy implements AdvIdInterface {
    private IBinder remoteBinder;

    AdvIdProxy(IBinder binder) {
        this.remoteBinder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.remoteBinder;
    }

    @Override
    public String getAdvId() throws RemoteException {
        String str = "com.yandex.android.advid.service.YandexAdvIdInterface";
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(str);
            if (!this.remoteBinder.transact(1, data, reply, 0)) {
                int transactionCode = AdvIdStub.defaultTransactionCode;
            }
            // Rethrows any exception the remote side wrote into the reply, before the payload is
            // read.
            reply.readException();
            str = reply.readString();
            return str;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isLimitAdTrackingEnabled() throws RemoteException {
        String str = "com.yandex.android.advid.service.YandexAdvIdInterface";
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(str);
            IBinder binder = this.remoteBinder;
            if (!binder.transact(2, data, reply, 0)) {
                int transactionCode = AdvIdStub.defaultTransactionCode;
            }
            reply.readException();
            // The service encodes the flag as an int, and any nonzero value means limit ad
            // tracking is on.
            if (reply.readInt() != 0) {
                result = true;
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
