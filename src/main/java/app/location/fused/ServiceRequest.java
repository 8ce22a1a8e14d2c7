/*
 * Parcelable request sent to the location service, made of a type code, an optional GeofenceList,
 * optional listener and callback binders, an optional pending intent and an optional provider
 * callback. The constructor turns raw binders into typed fields, and writeToParcel writes them
 * back out as binders under ids 1 to 6. FusedLocationClient uses type 1 in its request methods and
 * type 2 in its remove methods. Both factory methods build type-2 requests for a single wrapper.
 */
package app.location.fused;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ServiceRequest extends com.google.android.gms.common.internal.parcel.a {
    public static final Parcelable.Creator<ServiceRequest> CREATOR = new GeofencingRequestDataCreator();
    private com.google.android.gms.location.h0 listener;
    private PendingIntent pendingIntent;
    private int requestType;
    private com.google.android.gms.location.e0 locationCallback;
    private GeofenceList request;
    private FusedLocationCallback providerCallback;

    ServiceRequest(int requestType, GeofenceList geofencingRequest, IBinder listenerBinder, PendingIntent pendingIntent, IBinder callbackBinder, IBinder providerBinder) {
        com.google.android.gms.location.h0 locationListener;
        com.google.android.gms.location.e0 locationCallback;
        FusedLocationCallback locationCallback1;
        this.requestType = requestType;
        this.request = geofencingRequest;
        // Each binder slot is null-checked, so a missing binder leaves its field null and
        // writeToParcel later writes a null binder for it.
        if (listenerBinder == null) {
            locationListener = null;
        } else {
            locationListener = com.google.android.gms.location.i0.new_(listenerBinder);
        }
        this.listener = locationListener;
        this.pendingIntent = pendingIntent;
        if (callbackBinder == null) {
            locationCallback = null;
        } else {
            locationCallback = com.google.android.gms.location.f0.new_(callbackBinder);
        }
        this.locationCallback = locationCallback;
        if (providerBinder != null) {
            if(providerBinder == null) {
                locationCallback1 = null;
            } else {
                // queryLocalInterface returns the object itself when the binder lives in this
                // process under that descriptor. A local FusedLocationCallback is therefore used
                // directly, and only a remote binder is wrapped in FusedLocationCallbackProxy.
                IInterface iInterface = providerBinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
                if (iInterface instanceof FusedLocationCallback) {
                    locationCallback1 = (FusedLocationCallback) iInterface;
                } else {
                    locationCallback1 = new FusedLocationCallbackProxy(providerBinder);
                }
            }
        } else {
            locationCallback1 = null;
        }
        providerCallback = locationCallback1;


    }

    public static ServiceRequest forListener(com.google.android.gms.location.h0 listener, FusedLocationCallback providerCallback) {
        FusedLocationCallback callback = providerCallback;
        // Only the listener binder and the optional provider binder are set; listener must not be
        // null because asBinder is called on it.
        return new ServiceRequest(2, null, listener.asBinder(), null, null, callback != null ? callback.asBinder() : null);
    }

    public static ServiceRequest forLocationCallback(com.google.android.gms.location.e0 listener, FusedLocationCallback providerCallback) {
        FusedLocationCallback callback = providerCallback;
        // Works like forListener, but the binder goes into the callback slot, which is where
        // requestListenerUpdates placed it.
        return new ServiceRequest(2, null, null, null, listener.asBinder(), callback != null ? callback.asBinder() : null);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The fields go out in a fixed order under ids 1 to 6, and start is passed to the closing
        // call; changing an id means changing whatever reads this parcel.
        int start = com.google.android.gms.common.internal.parcel.c.do_(parcel);
        com.google.android.gms.common.internal.parcel.c.else_(parcel, 1, requestType);
        com.google.android.gms.common.internal.parcel.c.break_(parcel, 2, request, flags, false);
        com.google.android.gms.common.internal.parcel.c.case_(parcel, 3, listener == null ? null : listener.asBinder(), false);
        com.google.android.gms.common.internal.parcel.c.break_(parcel, 4, pendingIntent, flags, false);
        com.google.android.gms.common.internal.parcel.c.case_(parcel, 5, locationCallback == null ? null : locationCallback.asBinder(), false);
        com.google.android.gms.common.internal.parcel.c.case_(parcel, 6, providerCallback != null ? providerCallback.asBinder() : null, false);
        com.google.android.gms.common.internal.parcel.c.if__2(parcel, start);
    }
}
