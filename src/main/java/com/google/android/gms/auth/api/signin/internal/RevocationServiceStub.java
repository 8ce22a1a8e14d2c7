/*
 * Receiving side of IRevocationService: dispatchTransact maps code 1 to signOut and code 2 to
 * revoke, reads nothing from the parcel, and returns false for any other code.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;

import credentials.CredentialsStub;

public abstract class RevocationServiceStub extends CredentialsStub
	implements IRevocationService
{

	public RevocationServiceStub()
	{
		super("com.google.android.gms.auth.api.signin.internal.IRevocationService");
	}

	@Override
	protected final boolean dispatchTransact(int code, Parcel in, Parcel reply, int flags)
	{
		switch(code)
		{
		default:
			return false;

		case 1:
			signOut();
			break;

		case 2:
			revoke();
			break;
		}
		return true;
	}
}
