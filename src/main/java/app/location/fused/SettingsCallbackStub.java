/*
 * Receiving side of the settings callback binder: transaction code 1 is unparcelled with
 * g_2.CREATOR and passed to onLocationSettingsResult. Any other code returns false to report it as
 * not handled.
 */
package app.location.fused;

import app.rpc.parcel.ParcelUtils;

import android.os.Parcel;

public abstract class SettingsCallbackStub extends BinderStub implements SettingsCallback {

    public SettingsCallbackStub() {
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            com.google.android.gms.location.g_2 response =
                    ParcelUtils.readParcelable(data, com.google.android.gms.location.g_2.CREATOR);
            onLocationSettingsResult(response);
            return true;
        }
        return false;
    }
}
