/*
 * Receiving side of ISignInCallbacks: dispatchTransact reads the Parcelable arguments for codes
 * 101 to 103, calls onSignIn, onSignOut or onRevoke, and returns false for other codes.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import credentials.CredentialsStub;
import app.rpc.parcel.ParcelUtils;

public abstract class SignInCallbacksStub extends CredentialsStub
	implements ISignInCallbacks
{

	public SignInCallbacksStub()
	{
		super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
	}

	@Override
	protected final boolean dispatchTransact(int code, Parcel in, Parcel reply, int flags)
	{
		switch(code)
		{
		default:
			return false;

		case 101:
			// The account is read before the status, so the sender must write them in that order
			// or the parcel is misread.
			onSignIn(ParcelUtils.readParcelable(in, GoogleSignInAccount.CREATOR), ParcelUtils.readParcelable(in, Status.CREATOR));
			throw null;

		case 102:
			onSignOut(ParcelUtils.readParcelable(in, Status.CREATOR));
			throw null;

		case 103:
			onRevoke(ParcelUtils.readParcelable(in, Status.CREATOR));
			// The revoke path writes a no-exception reply and returns true to mark the transaction
			// handled.
			reply.writeNoException();
			return true;
		}
	}
}
