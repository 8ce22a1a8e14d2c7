package app.signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these values, so a missing resultCode reads as 0.
        int versionCode = 0;
        Intent intent = null;
        int resultCode = 0;
        while (parcel.dataPosition() < end) {
            int i = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(i)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, i);
                    break;
                case 2:
                    resultCode = SafeParcelReader.readInt(parcel, i);
                    break;
                case 3:
                    intent = SafeParcelReader.createParcelable(parcel, i, Intent.CREATOR);
                    break;
                // Unknown field ids are skipped, so extra fields do not stop parsing.
                default:
                    SafeParcelReader.skipUnknownField(parcel, i);
            }
        }
        // Fails if reading did not stop exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInResponse(versionCode, resultCode, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
