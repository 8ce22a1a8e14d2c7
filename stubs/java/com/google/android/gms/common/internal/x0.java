package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' ResolveAccountResponse: the account name, parcelled plainly. */
public final class x0 implements Parcelable {
    public static final Creator<x0> CREATOR = new Creator<x0>() {
        @Override
        public x0 createFromParcel(Parcel parcel) {
            return new x0(parcel.readString());
        }

        @Override
        public x0[] newArray(int size) {
            return new x0[size];
        }
    };
    private final String accountName;

    public x0(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Carries only an account name, unlike Play services' ResolveAccountResponse, which holds
        // an account accessor binder and a ConnectionResult instead.
        parcel.writeString(accountName);
    }
}
