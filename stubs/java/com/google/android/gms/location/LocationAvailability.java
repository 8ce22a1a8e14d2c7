package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' LocationAvailability: whether locations can be had now. */
public final class LocationAvailability implements Parcelable {
    public static final Creator<LocationAvailability> CREATOR = new Creator<LocationAvailability>() {
        @Override
        public LocationAvailability createFromParcel(Parcel parcel) {
            return new LocationAvailability(parcel.readInt() != 0);
        }

        @Override
        public LocationAvailability[] newArray(int size) {
            return new LocationAvailability[size];
        }
    };
    private final boolean available;

    public LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Keeps only a yes-or-no flag in plain order, unlike Play services' LocationAvailability,
        // a safe parcelable that derives the answer from a status code.
        parcel.writeInt(available ? 1 : 0);
    }
}
