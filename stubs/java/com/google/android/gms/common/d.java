package com.google.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' Feature: a named, versioned service capability (this_ = getName, break_ = getVersion). */
public class d implements Parcelable {
    public static final Creator<d> CREATOR = new Creator<d>() {
        @Override
        public d createFromParcel(Parcel parcel) {
            return new d(parcel.readString(), parcel.readLong());
        }

        @Override
        public d[] newArray(int size) {
            return new d[size];
        }
    };
    private final String name;
    private final long version;

    public d(String name, long version) {
        this.name = name;
        this.version = version;
    }

    public String this_() {
        return name;
    }

    public long break_() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the name and version in plain order, unlike Play services' Feature, a safe
        // parcelable that also carries an older int version.
        parcel.writeString(name);
        parcel.writeLong(version);
    }
}
