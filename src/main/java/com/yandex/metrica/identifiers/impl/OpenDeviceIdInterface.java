package com.yandex.metrica.identifiers.impl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The open device ID service's calls, as OpenDeviceIdProxy makes them over the binder.
 */
public interface OpenDeviceIdInterface extends IInterface {
    String getOpenDeviceId() throws RemoteException;

    boolean isTrackingEnabled() throws RemoteException;
}
