/*
 * Operation that runs a location settings check. Once it is given a LocationServiceClient, it
 * sends the stored request and tag, with itself as the receiver of the outcome. case_ turns a bare
 * Status into a g_2 that wraps it.
 */
package app.location.fused;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;

final class SettingsRequestApiMethod extends LocationServices.a {

    private final com.google.android.gms.location.e_2 settingsRequest;
    private final String tag;

    SettingsRequestApiMethod(FusedLocationApiImpl locationApiImpl, com.google.android.gms.common.api.f_2 apiClient,
            com.google.android.gms.location.e_2 settingsRequest, String tag) {
        super(apiClient);
        this.settingsRequest = settingsRequest;
        // FusedLocationApiImpl passes null here, so on that path the tag sent to the service is
        // null.
        this.tag = tag;
    }

    @Override
    public final com.google.android.gms.common.api.l case_(Status status) {
        return new com.google.android.gms.location.g_2(status);
    }

    @Override
    protected final void import_(com.google.android.gms.common.api.a.b apiClient) throws RemoteException {
        LocationServiceClient client = (LocationServiceClient) apiClient;
        client.checkLocationSettings(settingsRequest, this, tag);
    }
}
