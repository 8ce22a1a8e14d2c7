/*
 * Callback that forwards only an onRevoke status to its SignInOperation through do_, while the
 * other callbacks keep the inherited UnsupportedOperationException.
 */
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.Status;

final class SignInOperationCallbacks extends UnsupportedSignInCallbacks
{
	private final SignInOperation operation;

	SignInOperationCallbacks(SignInOperation operation)
	{
		this.operation = operation;
	}

	@Override
	public final void onRevoke(Status status)
	{
		operation.do_(status);
	}

}
