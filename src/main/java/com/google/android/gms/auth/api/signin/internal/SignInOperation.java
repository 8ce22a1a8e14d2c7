package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class SignInOperation extends BaseSignInOperation
{

	SignInOperation(GoogleApiClient googleapiclient)
	{
		super(googleapiclient);
	}

	@Override
	protected final void doExecute(Api.AnyClient anyclient)
		throws RemoteException
	{
		// The cast holds only when this operation runs on a SignInClientImpl. Any other client
		// throws ClassCastException.
		SignInClientImpl signinclientimpl = (SignInClientImpl)anyclient;
		((ISignInService)signinclientimpl.getService()).signIn(new SignInOperationCallbacks(this), signinclientimpl.getOptions());
	}

	@Override
	protected final Result createFailedResult(Status status)
	{
		// The failure status itself serves as the result.
		return status;
	}
}
