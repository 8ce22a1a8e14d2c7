/*
 * Rebuilds a SignInResultParcel by reading entries until the end position from b.native_,
 * switching on the number b.break_ gives for each entry. Number 1 sets the version code, 2 the
 * result code and 3 the extras, and any other number goes to b.import_. Fields that never appear
 * keep 0 or null. newArray returns a typed array of the requested size.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.b;

public final class SignInResultParcelCreator
	implements Parcelable.Creator
{

	public SignInResultParcelCreator()
	{
	}

	@Override
	public final Object createFromParcel(Parcel in)
	{
		int resultCode = 0;
		Bundle extras = null;
		int pos = b.native_(in);
		int versionCode = 0;
        
		while(in.dataPosition() < pos) 
		{
			int field = b.const_(in);
			switch(b.break_(field))
			{
			case 1:
				versionCode = b.super_(in, field);
				break;

			case 2:
				resultCode = b.super_(in, field);
				break;

			case 3:
				extras = b.do_(in, field);
				break;

			default:
				b.import_(in, field);
				break;
			}
		}

		b.this_(in, pos);
		return new SignInResultParcel(versionCode, resultCode, extras);
	}

	@Override
	public final Object[] newArray(int size)
	{
		return new SignInResultParcel[size];
	}
}
