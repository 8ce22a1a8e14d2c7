/*
 * Rebuilds a LocationRequestData from a parcel. It loops over field headers until dataPosition
 * reaches the limit from native_, reading the version, the LocationRequestParams and two raw
 * binders by field number. It then passes the binders to the constructor, which wraps them as
 * interfaces.
 */
package app.location.fused;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationRequestDataCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        int size = com.google.android.gms.common.internal.parcel.b.native_(parcel);
        LocationRequestParams requestParams = null;
        IBinder callbackHolder = null;
        IBinder callback = null;
        // Version defaults to 1 when field 1 is missing; the other values stay null.
        int version = 1;
        while (parcel.dataPosition() < size) {
            int header = com.google.android.gms.common.internal.parcel.b.const_(parcel);
            switch (com.google.android.gms.common.internal.parcel.b.break_(header)) {
                case 1:
                    version = com.google.android.gms.common.internal.parcel.b.super_(parcel, header);
                    break;
                case 2:
                    requestParams = com.google.android.gms.common.internal.parcel.b.for_(parcel, header,
                            LocationRequestParams.CREATOR);
                    break;
                case 3:
                    callbackHolder = com.google.android.gms.common.internal.parcel.b.final_(parcel, header);
                    break;

                case 4:
                    callback = com.google.android.gms.common.internal.parcel.b.final_(parcel, header);
                    break;
                // This branch takes numbers other than 1 to 4 and passes them to import_. The
                // numbering matches LocationRequestData.writeToParcel, so renumbering one side
                // needs the same change on the other.
                default:
                    com.google.android.gms.common.internal.parcel.b.import_(parcel, header);
                    break;
            }
        }
        com.google.android.gms.common.internal.parcel.b.this_(parcel, size);
        return new LocationRequestData(version, requestParams, callbackHolder, callback);
    }

    public final Object[] newArray(int size) {
        return new LocationRequestData[size];
    }
}
