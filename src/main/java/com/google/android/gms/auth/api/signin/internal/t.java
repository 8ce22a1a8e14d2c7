/*
 * Client-side binder proxy that sends sign-in requests to the remote sign-in service, each as one
 * transaction on the wrapped binder.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.rpc.parcel.ParcelUtils;
import credentials.CredentialsInterfaceProxy;

public final class t extends CredentialsInterfaceProxy implements ISignInService {

    /**
     * Pairs the remote binder with the interface descriptor that is passed to the base proxy.
     */
    t(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
    }

    // Transaction 103 carries the callbacks binder followed by the sign-in options.
    @Override
    public final void signIn(ISignInCallbacks callbacks, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        // The write order fixes the parcel layout, so swapping the two writes changes what the
        // receiving side reads.
        Parcel parcel = createRequestParcel();
        ParcelUtils.writeStrongInterface(parcel, callbacks);
        ParcelUtils.writeParcelable(parcel, googleSignInOptions);
        transact(103, parcel);
    }
}
