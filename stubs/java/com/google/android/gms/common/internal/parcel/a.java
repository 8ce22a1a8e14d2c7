package com.google.android.gms.common.internal.parcel;

/** Stand-in for Play services' AbstractSafeParcelable: a SafeParcelable with no file descriptors. */
public abstract class a implements d {
    @Override
    public int describeContents() {
        return 0;
    }
}
