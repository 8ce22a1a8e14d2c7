/*
 * Proxy that ObjectWrapper.Stub.asInterface creates for a binder with no local ObjectWrapper.
 */
package app.dynamic;

import android.os.IBinder;

import app.rpc.parcel.BaseProxy;

public final class ObjectWrapperProxy extends BaseProxy implements ObjectWrapper {
    ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
