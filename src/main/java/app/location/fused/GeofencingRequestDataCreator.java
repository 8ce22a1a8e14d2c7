/*
 * Rebuilds a ServiceRequest from a parcel written as numbered fields. It reads field headers in a
 * loop until the parcel position reaches the limit from native_, chooses a field by the number
 * that break_ takes from each header, and passes unmatched numbers to import_. Fields that never
 * appear keep their defaults, so a parcel with no field 1 yields version 1, and any absent object
 * stays null.
 */
package app.location.fused;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class GeofencingRequestDataCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        // The loop compares dataPosition against the value read here, and the same value goes to
        // this_ after the loop.
        int size = com.google.android.gms.common.internal.parcel.b.native_(parcel);
        GeofenceList geofences = null;
        IBinder geofenceListener = null;
        PendingIntent pendingIntent = null;
        IBinder transferListener = null;
        IBinder processListener = null;
        int version = 1;
        while (parcel.dataPosition() < size) {
            int header = com.google.android.gms.common.internal.parcel.b.const_(parcel);
            switch (com.google.android.gms.common.internal.parcel.b.break_(header)) {
                case 1:
                    version = com.google.android.gms.common.internal.parcel.b.super_(parcel, header);
                    break;
                case 2:
                    geofences = com.google.android.gms.common.internal.parcel.b.for_(parcel, header, GeofenceList.CREATOR);
                    break;
                case 3:
                    geofenceListener = com.google.android.gms.common.internal.parcel.b.final_(parcel, header);
                    break;
                case 4:
                    pendingIntent = com.google.android.gms.common.internal.parcel.b.for_(parcel, header, PendingIntent.CREATOR);
                    break;
                case 5:
                    transferListener = com.google.android.gms.common.internal.parcel.b.final_(parcel, header);
                    break;
                case 6:
                    processListener = com.google.android.gms.common.internal.parcel.b.final_(parcel, header);
                    break;
                // This branch takes field numbers outside 1 to 6. Those six numbers must stay in
                // step with whatever writes this record.
                default:
                    com.google.android.gms.common.internal.parcel.b.import_(parcel, header);
                    break;
            }
        }
        com.google.android.gms.common.internal.parcel.b.this_(parcel, size);
        return new ServiceRequest(version, geofences, geofenceListener, pendingIntent, transferListener, processListener);
    }

    public final Object[] newArray(int size) {
        return new ServiceRequest[size];
    }
}
