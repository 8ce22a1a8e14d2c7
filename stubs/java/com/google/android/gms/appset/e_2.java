package com.google.android.gms.appset;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' AppSetInfoParcel: break_ = the ID, this_ = the scope. */
public final class e_2 implements Parcelable {
    public static final Creator<e_2> CREATOR = new Creator<e_2>() {
        @Override
        public e_2 createFromParcel(Parcel parcel) {
            return new e_2(parcel.readString(), parcel.readInt());
        }

        @Override
        public e_2[] newArray(int size) {
            return new e_2[size];
        }
    };
    private final String id;
    private final int scope;

    public e_2(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    public String break_() {
        return id;
    }

    public int this_() {
        return scope;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Bare fields in order, not the safe-parcel header with field ids that Play services
        // writes.
        parcel.writeString(id);
        parcel.writeInt(scope);
    }
}
