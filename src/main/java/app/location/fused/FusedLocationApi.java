/*
 * Starts location-update requests and removals against a client: each call wraps its arguments in
 * an operation object and hands it to apiClient.break_, returning whatever break_ returns. Removal
 * goes through RemoveUpdatesByIntent, whose Status reply comes back through a
 * LocationStatusCallback.
 */
package app.location.fused;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

public final class FusedLocationApi implements com.google.android.gms.location.a {

    @Override
    public final com.google.android.gms.common.api.g_2<Status> do_(com.google.android.gms.common.api.f_2 apiClient,
                                                                   LocationRequest locationRequest,
                                                                   PendingIntent intent) {
        return apiClient.break_(new RequestUpdatesOperation(
                this, apiClient, locationRequest, intent));
    }

    @Override
    public final com.google.android.gms.common.api.g_2<Status> if__2(com.google.android.gms.common.api.f_2 apiClient,
                                                                     PendingIntent intent) {
        return apiClient.break_(new RemoveUpdatesByIntent(this, apiClient, intent));
    }
}
