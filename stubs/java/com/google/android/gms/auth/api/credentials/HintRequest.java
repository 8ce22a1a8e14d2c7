package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import com.google.android.gms.common.internal.parcel.b;
import com.google.android.gms.common.internal.parcel.c;

/**
 * Stand-in for Play services' HintRequest: which identifiers the hint picker may offer, written as
 * a SafeParcel (field 1 = phone numbers). Builder a: if__2 = setPhoneNumberIdentifierSupported,
 * do_ = build.
 */
public final class HintRequest extends com.google.android.gms.common.internal.parcel.a {
    public static final Creator<HintRequest> CREATOR = new Creator<HintRequest>() {
        @Override
        public HintRequest createFromParcel(Parcel parcel) {
            int end = b.native_(parcel);
            boolean phoneNumbers = false;
            while (parcel.dataPosition() < end) {
                int header = b.const_(parcel);
                if (b.break_(header) == 1) {
                    phoneNumbers = b.catch_(parcel, header);
                } else {
                    b.import_(parcel, header);
                }
            }
            b.this_(parcel, end);
            return new HintRequest(phoneNumbers);
        }

        @Override
        public HintRequest[] newArray(int size) {
            return new HintRequest[size];
        }
    };
    private final boolean phoneNumberIdentifierSupported;

    private HintRequest(boolean phoneNumberIdentifierSupported) {
        this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
    }

    public boolean isPhoneNumberIdentifierSupported() {
        return phoneNumberIdentifierSupported;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = c.do_(parcel);
        c.for_(parcel, 1, phoneNumberIdentifierSupported);
        c.if__2(parcel, start);
    }

    public static final class a {
        private boolean phoneNumberIdentifierSupported;

        public a if__2(boolean supported) {
            this.phoneNumberIdentifierSupported = supported;
            return this;
        }

        /**
         * Builds even with no identifier enabled, unlike Play services' HintRequest.Builder.build,
         * which throws IllegalStateException when no authentication method is given.
         */
        public HintRequest do_() {
            return new HintRequest(phoneNumberIdentifierSupported);
        }
    }
}
