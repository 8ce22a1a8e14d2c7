package com.google.android.gms.common.internal.parcel;

import android.os.Parcelable;

/** Stand-in for Play services' SafeParcelable marker: a Parcelable written with parcel.c. */
public interface d extends Parcelable {
}
