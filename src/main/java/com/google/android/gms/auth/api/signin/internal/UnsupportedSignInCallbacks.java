/*
 * Base ISignInCallbacks whose onSignIn and onSignOut throw UnsupportedOperationException, leaving
 * onRevoke abstract for subclasses such as SignInOperationCallbacks.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class UnsupportedSignInCallbacks extends SignInCallbacksStub
{

	public UnsupportedSignInCallbacks()
	{
	}

	@Override
	public void onSignIn(GoogleSignInAccount googlesignin, Status status)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void onSignOut(Status status)
	{
		throw new UnsupportedOperationException();
	}
}
