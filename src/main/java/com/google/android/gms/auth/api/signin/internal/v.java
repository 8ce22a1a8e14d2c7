/*
 * Rebuilds a SignInConfiguration from a parcel by reading header-tagged fields up to the end
 * offset read at the start, then builds the object from whatever fields were found.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.parcel.b;

public final class v implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b.native_(parcel);
        String value = null;
        GoogleSignInOptions options = null;
        // Field 2 holds the string, field 5 the sign-in options; any other field is skipped.
        while (parcel.dataPosition() < end) {
            int header = b.const_(parcel);
            int fieldId = b.break_(header);
            if (fieldId != 2) {
                if (fieldId != 5) {
                    b.import_(parcel, header);
                } else {
                    options = b.for_(parcel, header, GoogleSignInOptions.CREATOR);
                }
            } else {
                value = b.new_(parcel, header);
            }
        }
        b.this_(parcel, end);
        // Absent fields stay null, so a parcel without field 2 or field 5 still yields a
        // configuration holding nulls.
        return new SignInConfiguration(value, options);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array creator required by Parcelable.Creator; every element starts as null.
        return new SignInConfiguration[i];
    }
}
