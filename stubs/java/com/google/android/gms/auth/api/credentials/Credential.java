package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' Credential as the hint picker returns it: class_ = getId (the phone number). */
public final class Credential implements Parcelable {
    public static final Creator<Credential> CREATOR = new Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel parcel) {
            // Carries only the id, unlike Play services' Credential, which also holds name,
            // account type and password.
            return new Credential(parcel.readString());
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };
    private final String id;

    public Credential(String id) {
        this.id = id;
    }

    public String class_() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
    }
}
