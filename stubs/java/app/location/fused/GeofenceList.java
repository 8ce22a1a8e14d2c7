package app.location.fused;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.location.LocationRequest;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play services' LocationRequestInternal, under the name the tree gives it: a
 * LocationRequest with the client list, tags and flags that FusedLocationRequestCreator reads
 * (ids 1, 5, 6, 7, 8, 9, 10).
 */
public final class GeofenceList extends com.google.android.gms.common.internal.parcel.a {
    static final List<com.google.android.gms.common.internal.d> DEFAULT_CLIENTS = Collections.emptyList();
    public static final Parcelable.Creator<GeofenceList> CREATOR = new FusedLocationRequestCreator();
    private final LocationRequest request;
    private final List<com.google.android.gms.common.internal.d> clients;
    private final String tag;
    private final boolean firstFlag;
    private final boolean secondFlag;
    private final boolean thirdFlag;
    private final String secondTag;

    GeofenceList(LocationRequest request, List<com.google.android.gms.common.internal.d> clients, String tag,
            boolean firstFlag, boolean secondFlag, boolean thirdFlag, String secondTag) {
        this.request = request;
        this.clients = clients;
        this.tag = tag;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.secondTag = secondTag;
    }

    static GeofenceList fromLocationRequest(LocationRequest request) {
        return new GeofenceList(request, DEFAULT_CLIENTS, null, false, false, false, null);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.parcel.c.do_(parcel);
        com.google.android.gms.common.internal.parcel.c.break_(parcel, 1, request, flags, false);
        com.google.android.gms.common.internal.parcel.c.super_(parcel, 5, clients, false);
        com.google.android.gms.common.internal.parcel.c.catch_(parcel, 6, tag, false);
        com.google.android.gms.common.internal.parcel.c.for_(parcel, 7, firstFlag);
        com.google.android.gms.common.internal.parcel.c.for_(parcel, 8, secondFlag);
        com.google.android.gms.common.internal.parcel.c.for_(parcel, 9, thirdFlag);
        com.google.android.gms.common.internal.parcel.c.catch_(parcel, 10, secondTag, false);
        com.google.android.gms.common.internal.parcel.c.if__2(parcel, start);
    }
}
