package com.yandex.android.advid.service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

/**
 * Stand-in for the advertising ID service, a service of another app on the device that the metrics
 * code binds to. It makes a random ID once and answers call 1 with it and call 2 with its flag
 * (here: ad tracking is not limited).
 */
public class AdvIdService extends Binder {
    private final String descriptor;
    private final String id = UUID.randomUUID().toString();
    private final boolean flag;

    public AdvIdService() {
        this("com.yandex.android.advid.service.YandexAdvIdInterface", false);
    }

    protected AdvIdService(String descriptor, boolean flag) {
        this.descriptor = descriptor;
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(id);
        } else {
            reply.writeInt(flag ? 1 : 0);
        }
        return true;
    }
}
