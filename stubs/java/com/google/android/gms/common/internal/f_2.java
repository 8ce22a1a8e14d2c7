package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' ConnectionTelemetryConfiguration: whether the service wants client telemetry. */
public final class f_2 implements Parcelable {
    public static final Creator<f_2> CREATOR = new Creator<f_2>() {
        @Override
        public f_2 createFromParcel(Parcel parcel) {
            return new f_2(parcel.readInt() != 0);
        }

        @Override
        public f_2[] newArray(int size) {
            return new f_2[size];
        }
    };
    private final boolean telemetryEnabled;

    public f_2(boolean telemetryEnabled) {
        this.telemetryEnabled = telemetryEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Carries one flag in plain order, unlike Play services' ConnectionTelemetryConfiguration,
        // a safe parcelable that also holds the root configuration and method key lists.
        parcel.writeInt(telemetryEnabled ? 1 : 0);
    }
}
