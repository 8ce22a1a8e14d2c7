/*
 * Parcelable request carrying an int and a v0 accessor. writeToParcel puts requestId in field 1
 * and accountAccessor in field 2, the ids AccountRequestCreator switches on, so both files must
 * change together.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.a;
import com.google.android.gms.common.internal.parcel.c;
import com.google.android.gms.common.internal.v0;

public final class AccountRequest extends a {
    public static final Parcelable.Creator<AccountRequest> CREATOR = new AccountRequestCreator();
    final int requestId;
    final v0 accountAccessor;

    /**
     * The argument named version is the value stored as requestId.
     */
    AccountRequest(int version, v0 accountAccessor) {
        this.requestId = version;
        this.accountAccessor = accountAccessor;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int i = c.do_(dest);
        c.else_(dest, 1, requestId);
        c.break_(dest, 2, accountAccessor, flags, false);
        c.if__2(dest, i);
    }
}
