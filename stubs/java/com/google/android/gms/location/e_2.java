package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** Stand-in for Play services' LocationSettingsRequest: the location requests whose settings are checked. */
public final class e_2 implements Parcelable {
    public static final Creator<e_2> CREATOR = new Creator<e_2>() {
        @Override
        public e_2 createFromParcel(Parcel parcel) {
            return new e_2(parcel.createTypedArrayList(LocationRequest.CREATOR));
        }

        @Override
        public e_2[] newArray(int size) {
            return new e_2[size];
        }
    };
    private final List<LocationRequest> requests;

    public e_2(List<LocationRequest> requests) {
        this.requests = requests;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Parcels only the requests, bare; Play services' version also has always-show and BLE
        // flags.
        parcel.writeTypedList(requests);
    }
}
