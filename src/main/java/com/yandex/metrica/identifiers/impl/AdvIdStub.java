/*
 * Turns a raw IBinder into an AdvIdInterface. A null binder gives null. An in-process object
 * registered under the descriptor that implements the interface is returned as is. Any other
 * binder is wrapped in an AdvIdProxy.
 */
package com.yandex.metrica.identifiers.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvIdStub extends Binder implements AdvIdInterface {
    public static final int defaultTransactionCode = 0;

    public static AdvIdInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.yandex.android.advid.service.YandexAdvIdInterface");
        if (localInterface == null || !(localInterface instanceof AdvIdInterface)) {
            return new AdvIdProxy(binder);
        }
        return (AdvIdInterface) localInterface;
    }
}
