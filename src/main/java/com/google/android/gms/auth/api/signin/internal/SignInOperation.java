/*
 * One sign-in call against a connected client, producing a Status. import_ casts the client to
 * SignInClientImpl, so any other client type fails with ClassCastException. It then calls signIn
 * on the ISignInService from interface_, passing the stored options and a SignInOperationCallbacks
 * that wraps this operation. case_ returns the status itself.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.api.l;
import com.google.android.gms.common.api.internal.ApiMethodImpl;
import com.google.android.gms.common.api.Status;

final class SignInOperation extends ApiMethodImpl<Status>
{

	SignInOperation(f_2 googleapiclient)
	{
		super(googleapiclient);
	}

	@Override
	protected final void import_(a.b anyclient)
		throws RemoteException
	{
		SignInClientImpl signinclientimpl = (SignInClientImpl)anyclient;
		((ISignInService)signinclientimpl.interface_()).signIn(new SignInOperationCallbacks(this), signinclientimpl.getOptions());
	}

	@Override
	public final l case_(Status status)
	{
		return status;
	}
}
