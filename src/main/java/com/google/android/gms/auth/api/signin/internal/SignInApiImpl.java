/*
 * Implements SignInApi by passing the client, its context and false to
 * SignInApiHelper.toPendingResult and returning what that call returns.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.SignInApi;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.api.g_2;
import com.google.android.gms.common.api.Status;

public final class SignInApiImpl
	implements SignInApi
{
    
    @Override
	public final g_2<Status> signIn(f_2 googleapiclient)
	{
		return SignInApiHelper.toPendingResult(googleapiclient, googleapiclient.getContext(), false);
	}
}
