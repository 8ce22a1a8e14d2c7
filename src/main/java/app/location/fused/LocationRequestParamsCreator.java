/*
 * Rebuilds a LocationRequestParams from a parcel, reading fields until dataPosition reaches the
 * limit from native_ and choosing each one by field number: 1 is the request, 2 the list and 3 the
 * tag.
 */
package app.location.fused;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class LocationRequestParamsCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        int size = com.google.android.gms.common.internal.parcel.b.native_(parcel);
        // Missing fields keep the shared defaults from LocationRequestParams rather than null. For
        // example, a parcel holding only field 3 gives defaultRequest, the immutable emptyClients
        // and that tag.
        com.google.android.gms.location.v request = LocationRequestParams.defaultRequest;
        List clients = LocationRequestParams.emptyClients;
        String tag = null;
        while (parcel.dataPosition() < size) {
            int header = com.google.android.gms.common.internal.parcel.b.const_(parcel);
            switch (com.google.android.gms.common.internal.parcel.b.break_(header)) {
                case 1:
                    request = com.google.android.gms.common.internal.parcel.b.for_(parcel, header,
                            com.google.android.gms.location.v.CREATOR);
                    break;

                case 2:
                    clients = com.google.android.gms.common.internal.parcel.b.goto_(parcel, header,
                            com.google.android.gms.common.internal.d.CREATOR);
                    break;

                case 3:
                    tag = com.google.android.gms.common.internal.parcel.b.new_(parcel, header);
                    break;

                // This branch passes other field numbers to import_. The numbering follows
                // LocationRequestParams.writeToParcel.
                default:
                    com.google.android.gms.common.internal.parcel.b.import_(parcel, header);
                    break;
            }
        }

        com.google.android.gms.common.internal.parcel.b.this_(parcel, size);
        return new LocationRequestParams(request, clients, tag);
    }

    public final Object[] newArray(int size) {
        return new LocationRequestParams[size];
    }
}
