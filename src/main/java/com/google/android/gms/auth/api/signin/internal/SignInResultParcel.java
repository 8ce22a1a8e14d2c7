package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.a;
import com.google.android.gms.common.internal.parcel.c;

/**
 * Parcelable value holding a version code, a result code and an extras Bundle. writeToParcel
 * passes them to c with field numbers 1, 2 and 3, and SignInResultParcelCreator switches on the
 * same numbers when reading, so both sides must keep the same numbering.
 */
public class SignInResultParcel extends a
{
	public static final Parcelable.Creator<SignInResultParcel> CREATOR = new SignInResultParcelCreator();
	private Bundle extras;
	private int resultCode;
	final int versionCode;

	SignInResultParcel(int versionCode, int resultCode, Bundle extras)
	{
		this.versionCode = versionCode;
		this.resultCode = resultCode;
		this.extras = extras;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags)
	{
		int pos = c.do_(out);
		c.else_(out, 1, versionCode);
		c.else_(out, 2, getResultCode());
		c.new_(out, 3, extras, false);
		c.if__2(out, pos);
	}

	public int getResultCode()
	{
		return resultCode;
	}
}
