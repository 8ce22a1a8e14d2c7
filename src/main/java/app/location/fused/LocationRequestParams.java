/*
 * Parcelable wrapper of a v request, a list of d entries and a tag, compared by value and written
 * as fields 1 to 3 for LocationRequestParamsCreator to read back. The two static defaults are what
 * the creator uses when a parcel omits the request or the list.
 */
package app.location.fused;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

public final class LocationRequestParams extends com.google.android.gms.common.internal.parcel.a {

    /**
     * Collections.emptyList is immutable and shared, so entries cannot be added to the list of an
     * instance built with it.
     */
    static final List<com.google.android.gms.common.internal.d> emptyClients = Collections.emptyList();
    static final com.google.android.gms.location.v defaultRequest = new com.google.android.gms.location.v();

    public static final Parcelable.Creator<LocationRequestParams> CREATOR
            = new LocationRequestParamsCreator();

    private com.google.android.gms.location.v request;
    private List<com.google.android.gms.common.internal.d> clients;
    private String tag;

    LocationRequestParams(com.google.android.gms.location.v request,
                          List<com.google.android.gms.common.internal.d> clients, String tag) {
        this.request = request;
        this.clients = clients;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LocationRequestParams)) {
            return false;
        }
        LocationRequestParams req = (LocationRequestParams) obj;
        // Equality compares all three fields through p.do_, while hashCode below uses only the
        // request.
        return com.google.android.gms.common.internal.p.do_(this.request, req.request)
                && com.google.android.gms.common.internal.p.do_(this.clients, req.clients)
                && com.google.android.gms.common.internal.p.do_(this.tag, req.tag);
    }

    @Override
    public final int hashCode() {
        return this.request.hashCode();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int pos = com.google.android.gms.common.internal.parcel.c.do_(parcel);
        com.google.android.gms.common.internal.parcel.c.break_(parcel, 1, this.request, flags, false);
        // Field 2 carries the whole list in one call to super_.
        com.google.android.gms.common.internal.parcel.c.super_(parcel, 2, this.clients, false);
        com.google.android.gms.common.internal.parcel.c.catch_(parcel, 3, this.tag, false);
        com.google.android.gms.common.internal.parcel.c.if__2(parcel, pos);
    }
}
