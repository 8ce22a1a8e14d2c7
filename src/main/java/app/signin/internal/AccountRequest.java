package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.v0;

public final class AccountRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountRequest> CREATOR = new AccountRequestCreator();
    final int requestId;
    final v0 accountAccessor;

    /**
     * The version argument is stored as requestId and written as field 1.
     */
    AccountRequest(int version, v0 accountAccessor) {
        this.requestId = version;
        this.accountAccessor = accountAccessor;
    }

    /**
     * Field ids 1 and 2 must match AccountRequestCreator. A null accountAccessor is left out of
     * the parcel.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int i = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, requestId);
        SafeParcelWriter.writeParcelable(dest, 2, accountAccessor, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, i);
    }
}
