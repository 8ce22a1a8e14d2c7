package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResultParcelCreator
	implements Parcelable.Creator
{

	public SignInResultParcelCreator()
	{
	}

	/**
	 * Fields are read by id in any order, and unknown ids are skipped. Absent fields keep the
	 * defaults 0, 0 and null.
	 */
	@Override
	public final Object createFromParcel(Parcel in)
	{
		int resultCode = 0;
		Bundle extras = null;
		int pos = SafeParcelReader.validateObjectHeader(in);
		int versionCode = 0;
        
		while(in.dataPosition() < pos) 
		{
			int field = SafeParcelReader.readHeader(in);
			switch(SafeParcelReader.getFieldId(field))
			{
			case 1:
				versionCode = SafeParcelReader.readInt(in, field);
				break;

			case 2:
				resultCode = SafeParcelReader.readInt(in, field);
				break;

			case 3:
				extras = SafeParcelReader.createBundle(in, field);
				break;

			default:
				SafeParcelReader.skipUnknownField(in, field);
				break;
			}
		}

		// Fails unless reading stopped exactly at the object's end.
		SafeParcelReader.ensureAtEnd(in, pos);
		return new SignInResultParcel(versionCode, resultCode, extras);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new SignInResultParcel[size];
	}
}
