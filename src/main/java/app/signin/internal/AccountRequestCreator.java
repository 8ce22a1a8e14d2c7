/*
 * Rebuilds an AccountRequest from a parcel. The loop reads field headers until the position
 * reaches end and switches on each field id, so fields may arrive in any order and the last copy
 * of a repeated id wins.
 */
package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.b;
import com.google.android.gms.common.internal.v0;

public final class AccountRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b.native_(parcel);
        // Defaults for absent fields: a parcel holding only field 2 yields requestId 0.
        int requestId = 0;
        v0 accountAccessor = null;
        while (parcel.dataPosition() < end) {
            int i = b.const_(parcel);
            switch (b.break_(i)) {
                case 1:
                    requestId = b.super_(parcel, i);
                    break;
                case 2:
                    accountAccessor = b.for_(parcel, i, v0.CREATOR);
                    break;
                default:
                    b.import_(parcel, i);
            }
        }
        b.this_(parcel, end);
        return new AccountRequest(requestId, accountAccessor);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountRequest[size];
    }
}
