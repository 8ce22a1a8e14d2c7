package app.location.fused;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;
import com.google.android.gms.location.LocationRequest;

/**
 * Stand-in for Play services' location client behind LocationServices.API: the tree's
 * LocationClient with the tree's FusedLocationClient over its connection, for the calls the
 * tree's API methods make.
 */
public final class LocationServiceClient extends LocationClient {
    private final FusedLocationClient fusedClient;

    public LocationServiceClient(Context context, Looper looper, com.google.android.gms.common.api.f_2.b callbacks,
            com.google.android.gms.common.api.f_2.c failedListener, String clientName,
            com.google.android.gms.common.internal.e_2 settings) {
        super(context, looper, callbacks, failedListener, clientName, settings);
        fusedClient = new FusedLocationClient(context, connectionHolder);
    }

    void requestLocationUpdates(LocationRequest request, PendingIntent intent, FusedLocationCallback callback)
            throws RemoteException {
        fusedClient.requestIntentUpdates(request, intent, callback);
    }

    void removeLocationUpdates(PendingIntent intent, FusedLocationCallback callback) throws RemoteException {
        fusedClient.removeIntentUpdates(intent, callback);
    }

    void checkLocationSettings(com.google.android.gms.location.e_2 request,
            com.google.android.gms.common.api.internal.e_2<com.google.android.gms.location.g_2> holder, String tag)
            throws RemoteException {
        connectionHolder.checkConnected();
        connectionHolder.getService().checkLocationSettings(request, new ResultListenerAdapter(holder), tag);
    }
}
