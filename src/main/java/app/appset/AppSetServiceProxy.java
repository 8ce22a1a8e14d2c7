/*
 * Proxy for the App Set service. fetchAppSetId writes the interface token, then the request
 * parameters and then the callback, and sends them all as transaction 1.
 */
package app.appset;

import app.rpc.parcel.ParcelUtils;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class AppSetServiceProxy extends AppSetBaseProxy implements IInterface {
    AppSetServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.appset.internal.IAppSetService");
    }

    public final void fetchAppSetId(com.google.android.gms.appset.c params, AppSetCallback appSetCallback) {
        Parcel createInterfaceParcel = createInterfaceParcel();
        ParcelUtils.writeParcelable(createInterfaceParcel, params);
        // The callback goes in as a binder so that the service can call back into
        // AppSetCallbackStub.onResult in this process.
        ParcelUtils.writeStrongInterface(createInterfaceParcel, appSetCallback);
        transactAndRead(1, createInterfaceParcel);
    }
}
