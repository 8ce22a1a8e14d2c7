/*
 * Rebuilds a SignInResponse field by field until the position reaches end, mapping ids 1, 2 and 3
 * to versionCode, resultCode and intent and sending other ids to the default branch.
 */
package app.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.b;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b.native_(parcel);
        // Absent fields keep these defaults; versionCode defaults to 0 here, whereas the
        // no-argument SignInResponse constructor uses 2.
        int versionCode = 0;
        Intent intent = null;
        int resultCode = 0;
        while (parcel.dataPosition() < end) {
            int i = b.const_(parcel);
            switch (b.break_(i)) {
                case 1:
                    versionCode = b.super_(parcel, i);
                    break;
                case 2:
                    resultCode = b.super_(parcel, i);
                    break;
                case 3:
                    intent = b.for_(parcel, i, Intent.CREATOR);
                    break;
                default:
                    b.import_(parcel, i);
            }
        }
        b.this_(parcel, end);
        // The locals are declared in another order, but the constructor takes versionCode,
        // resultCode, intent.
        return new SignInResponse(versionCode, resultCode, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
