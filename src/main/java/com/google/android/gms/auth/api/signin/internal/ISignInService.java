/*
 * Binder interface that starts sign-in with the given options and reports the outcome to the
 * passed ISignInCallbacks instead of returning it.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public interface ISignInService
	extends IInterface
{

	public abstract void signIn(ISignInCallbacks isignincallbacks, GoogleSignInOptions googlesignin)
		throws RemoteException;
}
