/*
 * Parcels only the code and the resolution, in plain order with no field headers, unlike Play
 * services' ConnectionResult, a safe parcelable that also carries a message.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' ConnectionResult: an error code and an optional resolution. */
public final class b implements Parcelable {
    public static final b this_ = new b(0);
    public static final Creator<b> CREATOR = new Creator<b>() {
        @Override
        public b createFromParcel(Parcel parcel) {
            return new b(parcel.readInt(), PendingIntent.readPendingIntentOrNullFromParcel(parcel));
        }

        @Override
        public b[] newArray(int size) {
            return new b[size];
        }
    };
    private final int errorCode;
    private final PendingIntent resolution;

    public b(int errorCode) {
        this(errorCode, null);
    }

    public b(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    /** getErrorCode */
    public int this_() {
        return errorCode;
    }

    /** hasResolution */
    public boolean class_() {
        return errorCode != 0 && resolution != null;
    }

    /** isSuccess */
    public boolean const_() {
        return errorCode == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(errorCode);
        PendingIntent.writePendingIntentOrNullToParcel(resolution, parcel);
    }
}
