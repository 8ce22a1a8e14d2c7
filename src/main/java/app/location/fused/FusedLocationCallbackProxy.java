package app.location.fused;

import app.rpc.parcel.ParcelUtils;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Sends callback calls to a binder in another process: code 1 carries the StatusResult.
 */
public final class FusedLocationCallbackProxy extends RemoteProxy implements FusedLocationCallback {

    FusedLocationCallbackProxy(IBinder remote) {
        super(remote, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public final void onResult(StatusResult statusResult) {
        Parcel parcel = newParcel();
        ParcelUtils.writeParcelable(parcel, statusResult);
        transactWithReply(1, parcel).recycle();
    }
}
