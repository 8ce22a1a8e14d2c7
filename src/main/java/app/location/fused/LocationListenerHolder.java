/*
 * Receives location fixes and forwards each one, wrapped in a LocationNotifier, to the
 * ListenerHolder of a LocationListener.
 */
package app.location.fused;

import android.location.Location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationListener;

final class LocationListenerHolder extends com.google.android.gms.location.i0 {
  private ListenerHolder<LocationListener> listenerHolder;

  LocationListenerHolder(ListenerHolder<LocationListener> listenerHolder) {
    this.listenerHolder = listenerHolder;
  }

  @Override
  public final synchronized void onLocationChanged(Location location) {
    this.listenerHolder.notifyListener(new LocationNotifier(this, location));
  }
}
