package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' ResolveAccountRequest: the account name, parcelled plainly. */
public final class v0 implements Parcelable {
    public static final Creator<v0> CREATOR = new Creator<v0>() {
        @Override
        public v0 createFromParcel(Parcel parcel) {
            return new v0(parcel.readString());
        }

        @Override
        public v0[] newArray(int size) {
            return new v0[size];
        }
    };
    private final String accountName;

    public v0(String accountName) {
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
        // Carries only the account name as a plain string, unlike Play services'
        // ResolveAccountRequest, a safe parcelable that holds an Account and more.
        parcel.writeString(accountName);
    }
}
