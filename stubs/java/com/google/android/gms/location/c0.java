package com.google.android.gms.location;

import android.os.IBinder;

/** Stand-in for Play services' IDeviceOrientationListener.Stub (new_ = asInterface). */
public abstract class c0 extends app.location.fused.BinderStub implements b0 {
    static final String DESCRIPTOR = "com.google.android.gms.location.IDeviceOrientationListener";

    public c0() {
        super(DESCRIPTOR);
    }

    public static b0 new_(IBinder binder) {
        return (b0) RemoteRef.local(binder, DESCRIPTOR);
    }

    @Override
    protected boolean dispatchTransaction(int code, android.os.Parcel in, android.os.Parcel out, int flags) {
        // Handles no code; Play services' stub dispatches orientation changes.
        return false;
    }
}
