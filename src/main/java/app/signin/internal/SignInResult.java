/*
 * Parcelable result delivered to SignInCallbacks.onResult through code 8 of SignInCallbacksStub.
 * It carries statusCode, connectionResult and accountInfo as fields 1 to 3, matching
 * SignInResultCreator.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.a;
import com.google.android.gms.common.internal.parcel.c;
import com.google.android.gms.common.internal.x0;

public final class SignInResult extends a {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    /**
     * Package-private with no getter, so code outside app.signin.internal cannot read it.
     */
    final int statusCode;
    private final com.google.android.gms.common.b connectionResult;
    private final x0 accountInfo;

    SignInResult(int statusCode, com.google.android.gms.common.b connectionResult, x0 accountInfo) {
        this.statusCode = statusCode;
        this.connectionResult = connectionResult;
        this.accountInfo = accountInfo;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int i = c.do_(dest);
        c.else_(dest, 1, statusCode);
        c.break_(dest, 2, connectionResult, flags, false);
        c.break_(dest, 3, accountInfo, flags, false);
        c.if__2(dest, i);
    }

    /**
     * Both getters return the stored objects, which are null if the parcel lacked field 2 or 3.
     */
    public final x0 getAccountInfo() {
        return accountInfo;
    }

    public final com.google.android.gms.common.b getConnectionResult() {
        return connectionResult;
    }
}
