package app.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.parcel.a;
import com.google.android.gms.common.internal.parcel.c;

/**
 * Parcelable sign-in response carrying a result code and an intent.
 */
public final class SignInResponse extends a implements Result {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    final int versionCode;
    private int resultCode;
    private Intent intent;

    /**
     * The default response has versionCode 2, resultCode 0 and no intent.
     */
    public SignInResponse() {
        this(2, 0, null);
    }

    SignInResponse(int versionCode, int resultCode, Intent intent) {
        this.versionCode = versionCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    /**
     * resultCode 0 maps to Status.break_, and any other code maps to Status.final_.
     */
    @Override
    public final Status getStatus() {
        return resultCode == 0 ? Status.break_ : Status.final_;
    }

    /**
     * Field ids 1 to 3 must match SignInResponseCreator. A null intent is left out of the parcel,
     * and the reader then keeps null.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int i = c.do_(dest);
        c.else_(dest, 1, versionCode);
        c.else_(dest, 2, resultCode);
        c.break_(dest, 3, intent, flags, false);
        c.if__2(dest, i);
    }
}
