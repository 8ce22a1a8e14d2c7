package com.google.android.gms.appset;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' AppSetIdRequestParams: the caller's version and package, as sent to the service. */
public final class c implements Parcelable {
    public static final Creator<c> CREATOR = new Creator<c>() {
        @Override
        public c createFromParcel(Parcel parcel) {
            return new c(parcel.readString(), parcel.readString());
        }

        @Override
        public c[] newArray(int size) {
            return new c[size];
        }
    };
    private final String version;
    private final String clientAppPackageName;

    public c(String version, String clientAppPackageName) {
        this.version = version;
        this.clientAppPackageName = clientAppPackageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes bare strings in order, not the safe-parcel header with field ids that Play
        // services uses.
        parcel.writeString(version);
        parcel.writeString(clientAppPackageName);
    }
}
