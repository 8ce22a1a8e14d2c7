package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play services' Status: a status code (0 = success) with an optional message.
 * catch_ = getStatusCode, break_ = RESULT_SUCCESS, final_ = RESULT_CANCELED.
 */
public final class Status implements l, Parcelable {
    public static final Status break_ = new Status(0);
    public static final Status final_ = new Status(16);
    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel parcel) {
            return new Status(parcel.readInt(), parcel.readString());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
    private final int statusCode;
    private final String message;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int catch_() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public Status try_() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Plain code and message only, unlike Play services' Status, a SafeParcelable that also
        // carries a resolution PendingIntent.
        parcel.writeInt(statusCode);
        parcel.writeString(message);
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", message=" + message + "}";
    }
}
