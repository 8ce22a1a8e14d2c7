package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Client side of the sign-in service; each call is a one-way binder transaction built from a
 * parcel the base class supplies.
 */
public final class t extends f.b.a.d.e.d.a implements s {

    t(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
    }

    // Transaction 103 carries the callbacks binder followed by the sign-in options.
    @Override
    public final void protected_(q callbacks, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        Parcel parcel = for_();
        f.b.a.d.e.d.c.if__2(parcel, callbacks);
        f.b.a.d.e.d.c.for_(parcel, googleSignInOptions);
        // A RemoteException from the send propagates to the caller unchanged.
        new_(103, parcel);
    }
}
