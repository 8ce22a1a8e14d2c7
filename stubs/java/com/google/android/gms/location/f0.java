package com.google.android.gms.location;

import android.os.IBinder;
import android.os.Parcel;
import app.rpc.parcel.ParcelUtils;

/**
 * Stand-in for Play services' ILocationCallback.Stub (new_ = asInterface): code 1 carries a
 * LocationResult (final_), code 2 a LocationAvailability (implements_).
 */
public abstract class f0 extends app.location.fused.BinderStub implements e0 {
    public static final String DESCRIPTOR = "com.google.android.gms.location.ILocationCallback";

    public f0() {
        super(DESCRIPTOR);
    }

    /**
     * A null binder throws here, unlike Play services' asInterface, which returns null.
     */
    public static e0 new_(IBinder binder) {
        return (e0) RemoteRef.local(binder, DESCRIPTOR);
    }

    public abstract void final_(LocationResult result);

    public abstract void implements_(LocationAvailability availability);

    @Override
    protected boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        if (code == 1) {
            final_(ParcelUtils.readParcelable(in, LocationResult.CREATOR));
        } else if (code == 2) {
            implements_(ParcelUtils.readParcelable(in, LocationAvailability.CREATOR));
        } else {
            return false;
        }
        return true;
    }
}
