/*
 * Calls a connected location service on this app's behalf. Each call checks the connection through
 * serviceHolder, packs its arguments into a ServiceRequest or LocationRequestData, and hands that
 * to the service. Request methods use type 1 and remove methods use type 2. Location callbacks are
 * wrapped in LocationCallbackHolder binders and cached by listener key, so a later removal by key
 * reaches the same binder the service was given. Each map is guarded by synchronizing on the map
 * itself.
 */
package app.location.fused;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationClient {
  private final Context context;
  private final ServiceHolder<LocationManagerService> serviceHolder;
  /**
   * Mirrors the last mode the service accepted: it is written only after the remote call returns,
   * and disableMockMode reads it.
   */
  private boolean mockMode = false;
  private final Map<ListenerHolder.ListenerKey<LocationListener>, LocationListenerHolder> locationListeners = new HashMap<>();
  private final Map<ListenerHolder.ListenerKey<Object>, ReceiverHolder> activityListeners = new HashMap<>();
  private final Map<ListenerHolder.ListenerKey<LocationCallback>, LocationCallbackHolder> callbackHolders = new HashMap<>();

  public FusedLocationClient(Context context, ServiceHolder<LocationManagerService> serviceHolder) {
    this.context = context;
    this.serviceHolder = serviceHolder;
  }

  /**
   * Reuses the wrapper already stored for the key or creates a new one. The put runs either way,
   * so two calls with the same key yield the same binder.
   */
  private final LocationCallbackHolder getCallbackHolder(ListenerHolder<LocationCallback> listenerHolder) {
    synchronized (callbackHolders) {
      LocationCallbackHolder callbackHolder = callbackHolders.get(listenerHolder.getListenerKey());
      if (callbackHolder == null) {
        callbackHolder = new LocationCallbackHolder(listenerHolder);
      }
      callbackHolders.put(listenerHolder.getListenerKey(), callbackHolder);
      return callbackHolder;
    }
  }

  public final void setMockMode(boolean mockMode) throws RemoteException {
    serviceHolder.checkConnected();
    serviceHolder.getService().setMockMode(mockMode);
    this.mockMode = mockMode;
  }

  public final Location getLastLocation() {
    serviceHolder.checkConnected();
    return serviceHolder.getService().getLastLocation(context.getPackageName());
  }

  /**
   * Sends a type-2 request through the service's addGeofences call; it carries only the pending
   * intent and the optional provider callback binder.
   */
  public final void removeIntentUpdates(PendingIntent pendingIntent, FusedLocationCallback providerCallback) throws RemoteException {
    serviceHolder.checkConnected();
    serviceHolder.getService().addGeofences(new ServiceRequest(2, null, null, pendingIntent, null, providerCallback != null ? providerCallback.asBinder() : null));
  }

  public final void disableMockMode() throws RemoteException {
    // When the flag is false no remote call is made, so a client that never enabled mock mode does
    // no service work here.
    if (mockMode) {
      setMockMode(false);
    }
  }

  /**
   * Each map is handled under its own lock and null entries are skipped. If a remote call throws,
   * that map is left uncleared and the later maps are not touched.
   */
  public final void removeAllUpdates() throws RemoteException {
    synchronized (locationListeners) {
      for (LocationListenerHolder listenerHolder : locationListeners.values()) {
        if (listenerHolder != null) {
          serviceHolder.getService().addGeofences(ServiceRequest.forListener(listenerHolder, null));
        }
      }
      locationListeners.clear();
    }

    synchronized (callbackHolders) {
      for (LocationCallbackHolder callbackHolder : callbackHolders.values()) {
        if (callbackHolder != null) {
          serviceHolder.getService().addGeofences(ServiceRequest.forLocationCallback(callbackHolder, null));
        }
      }
      callbackHolders.clear();
    }
    synchronized (activityListeners) {
      for (ReceiverHolder receiverHolder : activityListeners.values()) {
        if (receiverHolder != null) {
          // Receivers are removed with a type-2 LocationRequestData that carries the receiver's
          // binder; it is sent through requestLocationUpdates rather than addGeofences.
          serviceHolder.getService().requestLocationUpdates(new LocationRequestData(2, null, receiverHolder.asBinder(), null));
        }
      }
      activityListeners.clear();
    }
  }

  public final void requestListenerUpdates(GeofenceList geofencingRequest, ListenerHolder<LocationCallback> listenerHolder, FusedLocationCallback providerCallback) throws RemoteException {
    serviceHolder.checkConnected();
    // The callback binder comes from getCallbackHolder, so repeated requests for one listener key
    // share a single wrapper.
    serviceHolder.getService().addGeofences(new ServiceRequest(1, geofencingRequest, null, null, getCallbackHolder(listenerHolder).asBinder(), providerCallback != null ? providerCallback.asBinder() : null));
  }

  public final void removeListenerUpdates(ListenerHolder.ListenerKey<LocationCallback> listenerKey, FusedLocationCallback providerCallback) throws RemoteException {
    LocationCallbackHolder callbackHolder;
    serviceHolder.checkConnected();
    com.google.android.gms.common.internal.r.catch_(listenerKey, "Invalid null listener key");
    synchronized (callbackHolders) {
      // An unknown key removes nothing and sends nothing. A known wrapper is released first, so it
      // stops delivering before the service is told.
      callbackHolder = callbackHolders.remove(listenerKey);
      if (callbackHolder != null) {
        callbackHolder.release();
        serviceHolder.getService().addGeofences(ServiceRequest.forLocationCallback(callbackHolder, providerCallback));
      }
    }
  }

  public final void requestIntentUpdates(LocationRequest locationRequest, PendingIntent pendingIntent, FusedLocationCallback providerCallback) throws RemoteException {
    serviceHolder.checkConnected();
    // The LocationRequest is first converted with GeofenceList.fromLocationRequest; only the
    // pending intent is sent, with no callback binder.
    serviceHolder.getService().addGeofences(new ServiceRequest(1, GeofenceList.fromLocationRequest(locationRequest), null, pendingIntent, null, providerCallback != null ? providerCallback.asBinder() : null));
  }
}
