/*
 * Marshals a d parcelable into a byte array through a freshly obtained Parcel, recycling the
 * Parcel afterwards. if__2 stores those bytes as an intent extra under the given key.
 */
package com.google.android.gms.common.internal.parcel;

import android.content.Intent;
import android.os.Parcel;

public final class e_2
{
    public static <T extends d> byte[] do_(final T parcelable) {
        final Parcel obtain = Parcel.obtain();
        parcelable.writeToParcel(obtain, 0);
        final byte[] marshall = obtain.marshall();
        obtain.recycle();
        return marshall;
    }
    
    public static <T extends d> void if__2(final T parcelable, final Intent intent, final String key) {
        intent.putExtra(key, do_(parcelable));
    }
}
