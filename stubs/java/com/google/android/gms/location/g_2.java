package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' LocationSettingsResult: the Status of a settings check. */
public final class g_2 implements com.google.android.gms.common.api.l, Parcelable {
    public static final Creator<g_2> CREATOR = new Creator<g_2>() {
        @Override
        public g_2 createFromParcel(Parcel parcel) {
            return new g_2(Status.CREATOR.createFromParcel(parcel));
        }

        @Override
        public g_2[] newArray(int size) {
            return new g_2[size];
        }
    };
    /**
     * Holds only the Status, parcelled in Status's own layout; Play services' result also carries
     * LocationSettingsStates.
     */
    private final Status status;

    public g_2(Status status) {
        this.status = status;
    }

    @Override
    public Status try_() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        status.writeToParcel(parcel, flags);
    }
}
