/*
 * Operation that asks the location service to stop updates sent to a PendingIntent. The service's
 * answer arrives at a LocationStatusCallback built on this operation, which passes the Status back
 * into it.
 */
package app.location.fused;

import android.app.PendingIntent;
import android.os.RemoteException;

final class RemoveUpdatesByIntent extends StatusApiMethod {

    private final PendingIntent pendingIntent;

    RemoveUpdatesByIntent(FusedLocationApi api, com.google.android.gms.common.api.f_2 apiClient, PendingIntent intent) {
        super(apiClient);
        this.pendingIntent = intent;
    }

    @Override
    protected final void import_(com.google.android.gms.common.api.a.b apiClient) throws RemoteException {
        LocationServiceClient client = (LocationServiceClient) apiClient;
        LocationStatusCallback callback = new LocationStatusCallback(this);
        client.removeLocationUpdates(pendingIntent, callback);
    }
}
