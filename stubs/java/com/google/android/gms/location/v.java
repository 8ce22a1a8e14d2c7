package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' DeviceOrientationRequest; the tree sets none of its fields. */
public final class v implements Parcelable {
    public static final Creator<v> CREATOR = new Creator<v>() {
        @Override
        public v createFromParcel(Parcel parcel) {
            return new v();
        }

        @Override
        public v[] newArray(int size) {
            return new v[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels nothing; Play services' request writes its sampling fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
