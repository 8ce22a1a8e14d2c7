package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' ClientIdentity: the uid and package of a client, parcelled plainly. */
public final class d implements Parcelable {
    public static final Creator<d> CREATOR = new Creator<d>() {
        @Override
        public d createFromParcel(Parcel parcel) {
            return new d(parcel.readInt(), parcel.readString());
        }

        @Override
        public d[] newArray(int size) {
            return new d[size];
        }
    };
    private final int uid;
    private final String packageName;

    public d(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the uid and then the package name with no field headers, unlike Play services'
        // ClientIdentity, a safe parcelable.
        parcel.writeInt(uid);
        parcel.writeString(packageName);
    }
}
