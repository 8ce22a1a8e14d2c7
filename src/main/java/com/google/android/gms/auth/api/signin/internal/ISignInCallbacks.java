/*
 * Binder callback interface through which results come back: a Status for revoke and sign-out, and
 * an account with a Status for sign-in.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public interface ISignInCallbacks
	extends IInterface
{

	public abstract void onRevoke(Status status);

	public abstract void onSignIn(GoogleSignInAccount googlesignin, Status status);

	public abstract void onSignOut(Status status);
}
