/*
 * Holds a bundle, an array of feature descriptors, an int and an f_2 value, and writes them to a
 * parcel as four tagged fields numbered 1 to 4 inside one object envelope. writeToParcel opens the
 * envelope with c.do_ and writes each field through the matching c helper. It then closes the
 * envelope with c.if__2, which fills in the reserved size; without that call the reader would see
 * an envelope size of 0.
 */
package com.google.android.gms.common.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class l1 extends com.google.android.gms.common.internal.parcel.a
{
    public static final Parcelable.Creator<l1> CREATOR = new m1();
    Bundle try_;
    com.google.android.gms.common.d[] case_;
    int else_;
    f_2 goto_;
    
    public l1() {
    }
    
    l1(final Bundle extras, final com.google.android.gms.common.d[] features, final int version, final f_2 origin) {
        this.try_ = extras;
        this.case_ = features;
        this.else_ = version;
        this.goto_ = origin;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        final int headerPosition = com.google.android.gms.common.internal.parcel.c.do_(parcel);
        com.google.android.gms.common.internal.parcel.c.new_(parcel, 1, this.try_, false);
        com.google.android.gms.common.internal.parcel.c.final_(parcel, 2, this.case_, flags, false);
        com.google.android.gms.common.internal.parcel.c.else_(parcel, 3, this.else_);
        com.google.android.gms.common.internal.parcel.c.break_(parcel, 4, this.goto_, flags, false);
        com.google.android.gms.common.internal.parcel.c.if__2(parcel, headerPosition);
    }
}
