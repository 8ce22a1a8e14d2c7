/*
 * Rebuilds an IntentWrapper from a Parcel by scanning entries until the data position reaches the
 * end position taken from b. An entry whose number is 1 becomes the Intent, and any other entry
 * goes to b.import_.
 */
package messenger.ipc;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.b;

public final class IntentWrapperCreator implements Parcelable.Creator {

    @Override
    public final IntentWrapper createFromParcel(Parcel parcel) {
        // Stays null when no entry numbered 1 is found, so the wrapper can hold a null Intent.
        Intent intent = null;
        int pos = b.native_(parcel);
        while (parcel.dataPosition() < pos) {
            int paramPos = b.const_(parcel);
            if (b.break_(paramPos) != 1) {
                b.import_(parcel, paramPos);
            } else {
                intent = b.for_(parcel, paramPos, Intent.CREATOR);
            }
        }
        b.this_(parcel, pos);
        return new IntentWrapper(intent);
    }

    @Override
    public final IntentWrapper[] newArray(int size) {
        return new IntentWrapper[size];
    }
}
