package com.yandex.metrica.identifiers.impl;

import android.os.Binder;

/**
 * Base for in-process Binder implementations of OpenDeviceIdInterface.
 */
public abstract class OpenDeviceIdStub extends Binder implements OpenDeviceIdInterface {
    public static final int defaultTransactionCode = 0;
}
