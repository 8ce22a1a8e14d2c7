/*
 * Rebuilds a StatusResult by looping over field headers until dataPosition reaches the limit from
 * native_. Field 1 is read as a Status, and every other number is passed to import_.
 */
package app.location.fused;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusResultCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        int size = com.google.android.gms.common.internal.parcel.b.native_(parcel);
        // Stays null if field 1 never appears; if field 1 appears more than once, the last one
        // read is kept.
        Status status = null;
        while (parcel.dataPosition() < size) {
            int header = com.google.android.gms.common.internal.parcel.b.const_(parcel);
            if (com.google.android.gms.common.internal.parcel.b.break_(header) != 1) {
                com.google.android.gms.common.internal.parcel.b.import_(parcel, header);
            } else {
                status = com.google.android.gms.common.internal.parcel.b.for_(parcel, header, Status.CREATOR);
            }
        }
        com.google.android.gms.common.internal.parcel.b.this_(parcel, size);
        return new StatusResult(status);
    }

    public final Object[] newArray(int size) {
        return new StatusResult[size];
    }
}
