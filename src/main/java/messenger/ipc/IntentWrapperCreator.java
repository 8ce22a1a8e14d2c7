package messenger.ipc;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds an IntentWrapper from the layout IntentWrapper.writeToParcel produces.
 */
public final class IntentWrapperCreator implements Parcelable.Creator {

    @Override
    public final IntentWrapper createFromParcel(Parcel parcel) {
        // Stays null if the parcel holds no field 1.
        Intent intent = null;
        int pos = SafeParcelReader.native_(parcel);
        // Reads fields until the data position reaches pos.
        while (parcel.dataPosition() < pos) {
            int paramPos = SafeParcelReader.const_(parcel);
            // Only field id 1 carries the intent; any other id goes to import_.
            if (SafeParcelReader.getFieldId(paramPos) != 1) {
                SafeParcelReader.import_(parcel, paramPos);
            } else {
                intent = SafeParcelReader.for_(parcel, paramPos, Intent.CREATOR);
            }
        }
        SafeParcelReader.this_(parcel, pos);
        return new IntentWrapper(intent);
    }

    @Override
    public final IntentWrapper[] newArray(int size) {
        return new IntentWrapper[size];
    }
}
