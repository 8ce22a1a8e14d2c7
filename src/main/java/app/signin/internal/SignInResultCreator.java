/*
 * Decodes the SignInResult that SignInCallbacksStub reads for code 8. The loop consumes field
 * headers until the position reaches end, filling statusCode from id 1, connectionResult from id 2
 * and accountInfo from id 3.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.b;
import com.google.android.gms.common.internal.x0;

/**
 * Creator for the SignInResult Parcelable class.
 */
public final class SignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b.native_(parcel);
        com.google.android.gms.common.b connectionResult = null;
        x0 accountInfo = null;
        // Absent fields keep these defaults: a parcel with only field 1 set to 5 becomes
        // SignInResult(5, null, null).
        int statusCode = 0;
        while (parcel.dataPosition() < end) {
            int i = b.const_(parcel);
            switch (b.break_(i)) {
                case 1:
                    statusCode = b.super_(parcel, i);
                    break;
                case 2:
                    connectionResult = b.for_(parcel, i, com.google.android.gms.common.b.CREATOR);
                    break;
                case 3:
                    accountInfo = b.for_(parcel, i, x0.CREATOR);
                    break;
                default:
                    b.import_(parcel, i);
            }
        }
        b.this_(parcel, end);
        // The SignInResult constructor is package-private, so only code in app.signin.internal,
        // like this creator, can call it.
        return new SignInResult(statusCode, connectionResult, accountInfo);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResult[size];
    }
}
