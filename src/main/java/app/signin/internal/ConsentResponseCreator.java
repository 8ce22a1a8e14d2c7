package app.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ConsentResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Both fields stay null when absent, so a parcel without field 2 yields Status.final_.
        ArrayList<String> scopes = null;
        String errorMessage = null;
        while (parcel.dataPosition() < end) {
            int i = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(i)) {
                case 1:
                    scopes = SafeParcelReader.createStringList(parcel, i);
                    break;
                case 2:
                    errorMessage = SafeParcelReader.createString(parcel, i);
                    break;
                // Unknown ids are skipped, so extra fields do not stop parsing.
                default:
                    SafeParcelReader.skipUnknownField(parcel, i);
            }
        }
        // Fails if reading did not end at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ConsentResponse(scopes, errorMessage);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConsentResponse[size];
    }
}
