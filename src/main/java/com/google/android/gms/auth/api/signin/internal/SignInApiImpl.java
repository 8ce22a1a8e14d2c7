package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.SignInApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SignInApiImpl
	implements SignInApi
{
    
    @Override
	public final PendingResult<Status> signIn(GoogleApiClient googleapiclient)
	{
		// Uses the client's own context and passes false through unchanged.
		return SignInApiHelper.toPendingResult(googleapiclient, googleapiclient.getContext(), false);
	}
}
