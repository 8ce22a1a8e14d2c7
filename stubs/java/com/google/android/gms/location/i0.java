package com.google.android.gms.location;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import app.rpc.parcel.ParcelUtils;

/** Stand-in for Play services' ILocationListener.Stub (new_ = asInterface): code 1 carries a Location. */
public abstract class i0 extends app.location.fused.BinderStub implements h0 {
    public static final String DESCRIPTOR = "com.google.android.gms.location.ILocationListener";

    public i0() {
        super(DESCRIPTOR);
    }

    /**
     * A null binder throws here, unlike Play services' asInterface, which returns null.
     */
    public static h0 new_(IBinder binder) {
        return (h0) RemoteRef.local(binder, DESCRIPTOR);
    }

    public abstract void onLocationChanged(Location location);

    @Override
    protected boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        if (code != 1) {
            return false;
        }
        onLocationChanged(ParcelUtils.readParcelable(in, Location.CREATOR));
        return true;
    }
}
