package app.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for the advertising-ID library's stub base: a Binder registered as IAdvertisingIdService. */
public class BaseStub extends Binder implements IInterface {
    public BaseStub() {
        attachInterface(this, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
