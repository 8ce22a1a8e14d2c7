/*
 * Client-side binder proxy for the remote OpenDeviceId service. Code 1 returns the identifier
 * string and code 2 a tracking flag, each sent with the service descriptor as interface token over
 * a blocking transact. The Parcels are recycled in finally.
 */
package com.yandex.metrica.identifiers.impl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class OpenDeviceIdProxy implements OpenDeviceIdInterface {
    private IBinder remoteBinder;

    OpenDeviceIdProxy(IBinder binder) {
        this.remoteBinder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.remoteBinder;
    }

    @Override
    public String getOpenDeviceId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            IBinder binder = this.remoteBinder;
            binder.transact(1, data, reply, 0);
            // Surfaces a remote failure as an exception before the reply is parsed, and the
            // Parcels are still recycled by finally.
            reply.readException();
            String transactionResult = reply.readString();
            return transactionResult;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isTrackingEnabled() throws RemoteException {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            IBinder binder = this.remoteBinder;
            binder.transact(2, data, reply, 0);
            reply.readException();
            int transactionResult = reply.readInt();
            // Zero is the only reply value read as false.
            if (transactionResult != 0) {
                result = true;
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
