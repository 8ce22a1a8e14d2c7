/*
 * Receiving side of the callback binder: transaction code 1 is unparcelled as a StatusResult and
 * passed to onResult, which matches the code FusedLocationCallbackProxy sends.
 */
package app.location.fused;

import app.rpc.parcel.ParcelUtils;

import android.os.Parcel;

public abstract class FusedLocationCallbackStub extends BinderStub implements FusedLocationCallback {

    public FusedLocationCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            StatusResult statusResult = ParcelUtils.readParcelable(data, StatusResult.CREATOR);
            onResult(statusResult);
            return true;
        }
        // Any other code is reported as not handled.
        return false;
    }
}
