package com.google.android.gms.common.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.parcel.b;

/** Stand-in for Play services' ConnectionInfo creator: reads the tree's l1 by field id (1 extras, 2 features, 3 version, 4 telemetry configuration). */
public final class m1 implements Parcelable.Creator<l1> {
    @Override
    public l1 createFromParcel(Parcel parcel) {
        int end = b.native_(parcel);
        Bundle extras = null;
        com.google.android.gms.common.d[] features = null;
        int version = 0;
        f_2 telemetry = null;
        while (parcel.dataPosition() < end) {
            int header = b.const_(parcel);
            switch (b.break_(header)) {
                case 1:
                    extras = b.do_(parcel, header);
                    break;
                case 2:
                    // Feature entries are read with this tree's d.CREATOR, so each one must be in
                    // that class's plain name-then-version layout, not the safe-parcel layout Play
                    // services writes for a Feature.
                    features = b.else_(parcel, header, com.google.android.gms.common.d.CREATOR);
                    break;
                case 3:
                    version = b.super_(parcel, header);
                    break;
                case 4:
                    telemetry = b.for_(parcel, header, f_2.CREATOR);
                    break;
                default:
                    b.import_(parcel, header);
                    break;
            }
        }
        b.this_(parcel, end);
        return new l1(extras, features, version, telemetry);
    }

    @Override
    public l1[] newArray(int size) {
        return new l1[size];
    }
}
