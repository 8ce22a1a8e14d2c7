package app.location.fused;

import android.os.IBinder;

/**
 * Sends callback calls to a binder in another process. It adds no methods of its own.
 */
public final class FusedLocationCallbackProxy extends RemoteProxy implements FusedLocationCallback {

    FusedLocationCallbackProxy(IBinder remote) {
        super(remote, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }
}
