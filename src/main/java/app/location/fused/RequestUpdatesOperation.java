/*
 * API operation that holds a location request and a pending intent. When run with a client, it
 * asks that client for updates and passes itself to a LocationStatusCallback for the outcome.
 */
package app.location.fused;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.location.LocationRequest;

final class RequestUpdatesOperation extends StatusApiMethod {

  private final LocationRequest locationRequest;
  private final PendingIntent pendingIntent;

  RequestUpdatesOperation(FusedLocationApi fusedLocationProviderApi, com.google.android.gms.common.api.f_2 googleApiClient, LocationRequest locationRequest, PendingIntent pendingIntent) {
    super(googleApiClient);
    this.locationRequest = locationRequest;
    this.pendingIntent = pendingIntent;
  }

  /**
   * Requests location updates for the pending intent through the given client.
   */
  @Override
  protected final void import_(com.google.android.gms.common.api.a.b client) throws RemoteException {
    // The cast requires a LocationServiceClient; any other client type fails with
    // ClassCastException before a request is sent.
    LocationServiceClient locationServiceClient = (LocationServiceClient) client;
    locationServiceClient.requestLocationUpdates(locationRequest, pendingIntent, new LocationStatusCallback(this));
  }
}
