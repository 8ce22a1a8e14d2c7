package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.parcel.c;

/** Stand-in for Play services' SignInConfiguration: the consumer package (id 2) and its options (id 5), read by the tree's v. */
public final class SignInConfiguration extends com.google.android.gms.common.internal.parcel.a {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<SignInConfiguration> CREATOR = new v();
    private final String consumerPackage;
    private final GoogleSignInOptions options;

    SignInConfiguration(String consumerPackage, GoogleSignInOptions options) {
        this.consumerPackage = consumerPackage;
        this.options = options;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = c.do_(parcel);
        c.catch_(parcel, 2, consumerPackage, false);
        c.break_(parcel, 5, options, flags, false);
        c.if__2(parcel, start);
    }
}
