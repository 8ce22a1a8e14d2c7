package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' TelemetryData: the telemetry config version and the logged method keys. */
public final class v implements Parcelable {
    public static final Creator<v> CREATOR = new Creator<v>() {
        @Override
        public v createFromParcel(Parcel parcel) {
            return new v(parcel.readInt(), parcel.createIntArray());
        }

        @Override
        public v[] newArray(int size) {
            return new v[size];
        }
    };
    public final int configVersion;
    public final int[] methodKeys;

    public v(int configVersion, int[] methodKeys) {
        this.configVersion = configVersion;
        this.methodKeys = methodKeys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(configVersion);
        // Method keys are a plain int array here, unlike Play services' TelemetryData, a safe
        // parcelable that holds a list of method invocation records.
        parcel.writeIntArray(methodKeys);
    }
}
