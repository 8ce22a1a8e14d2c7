package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class SignInResultParcel extends AbstractSafeParcelable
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

	/**
	 * Field ids 1 to 3 must match the ids read by SignInResultParcelCreator, or the other side
	 * reads the wrong fields.
	 */
	@Override
	public final void writeToParcel(Parcel out, int flags)
	{
		int pos = SafeParcelWriter.beginObjectHeader(out);
		SafeParcelWriter.writeInt(out, 1, versionCode);
		SafeParcelWriter.writeInt(out, 2, getResultCode());
		// With false, a null bundle writes no field, so the reader keeps its null default.
		SafeParcelWriter.writeBundle(out, 3, extras, false);
		SafeParcelWriter.finishObjectHeader(out, pos);
	}

	public int getResultCode()
	{
		return resultCode;
	}
}
