package com.yandex.metrica.identifiers.impl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The advertising ID service's calls, as AdvIdProxy makes them over the binder.
 */
public interface AdvIdInterface extends IInterface {
    String getAdvId() throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;
}
