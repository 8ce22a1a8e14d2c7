package com.yandex.metrica.identifiers.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base for in-process Binder implementations of OpenDeviceIdInterface.
 */
public abstract class OpenDeviceIdStub extends Binder implements OpenDeviceIdInterface {
    public static final int defaultTransactionCode = 0;

    /**
     * Returns null for a null binder, the local object when it lives in this process and
     * implements the interface, and a proxy otherwise.
     */
    public static OpenDeviceIdInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
        if (localInterface instanceof OpenDeviceIdInterface) {
            return (OpenDeviceIdInterface) localInterface;
        }
        return new OpenDeviceIdProxy(binder);
    }
}
