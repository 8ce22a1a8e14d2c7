/*
 * Turns incoming callback transactions into onResult calls. Only code 1 is handled, and it reads a
 * Status first and then the result object, in the order the service writes them.
 */
package app.appset;

import app.rpc.parcel.ParcelUtils;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class AppSetCallbackStub extends AppSetCallbackBase implements AppSetCallback {
    public AppSetCallbackStub() {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Returning false tells Binder that the transaction was not handled.
        if (i != 1) {
            return false;
        }
        onResult(ParcelUtils.readParcelable(parcel, Status.CREATOR),
                ParcelUtils.readParcelable(parcel, com.google.android.gms.appset.e_2.CREATOR));
        return true;
    }
}
