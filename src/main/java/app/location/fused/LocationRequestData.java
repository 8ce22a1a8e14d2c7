/*
 * Parcelable request for location updates that holds a version, the request parameters and two
 * optional callback binders. The constructor, used by LocationRequestDataCreator, turns raw
 * binders into interfaces. writeToParcel turns them back with asBinder and writes fields 1 to 4 in
 * the numbering that the creator reads.
 */
package app.location.fused;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationRequestData extends com.google.android.gms.common.internal.parcel.a {

    public static final Parcelable.Creator<LocationRequestData> CREATOR = new LocationRequestDataCreator();

    private int version;
    private LocationRequestParams request;
    private com.google.android.gms.location.b0 callbackHolder;
    private FusedLocationCallback fusedCallback;

    LocationRequestData(int version, LocationRequestParams request, IBinder callbackHolder, IBinder callback) {
        this.version = version;
        this.request = request;
        this.callbackHolder = callbackHolder == null ? null : com.google.android.gms.location.c0.new_(callbackHolder);

        FusedLocationCallback callbackBinder = null;

        if (callback != null && callback != null) {
            // queryLocalInterface returns the callback object itself when it lives in this
            // process. Otherwise a FusedLocationCallbackProxy forwards onResult over the binder.
            IInterface localInterface = callback.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            if (localInterface instanceof FusedLocationCallback) {
                callbackBinder = (FusedLocationCallback) localInterface;
            } else {
                callbackBinder = new FusedLocationCallbackProxy(callback);
            }
        }

        this.fusedCallback = callbackBinder;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int pos = com.google.android.gms.common.internal.parcel.c.do_(parcel);
        com.google.android.gms.common.internal.parcel.c.else_(parcel, 1, this.version);
        com.google.android.gms.common.internal.parcel.c.break_(parcel, 2, this.request, flags, false);

        IInterface localInterface = this.callbackHolder;
        // Absent interfaces are written as null binders, so a request made without callbacks still
        // round-trips through LocationRequestDataCreator, which rebuilds them as nulls.
        com.google.android.gms.common.internal.parcel.c.case_(parcel, 3, localInterface == null ? null : localInterface.asBinder(), false);

        IInterface nonNullInterface = this.fusedCallback;
        com.google.android.gms.common.internal.parcel.c.case_(parcel, 4, nonNullInterface != null ? nonNullInterface.asBinder() : null, false);

        com.google.android.gms.common.internal.parcel.c.if__2(parcel, pos);
    }
}
