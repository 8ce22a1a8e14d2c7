/*
 * Binder-side receiver that turns location results and availability changes into notifiers. It
 * passes them to the wrapped ListenerHolder, which calls the app's LocationCallback.
 */
package app.location.fused;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

final class LocationCallbackHolder extends com.google.android.gms.location.f0 {
  private final ListenerHolder<LocationCallback> listenerHolder;

  LocationCallbackHolder(ListenerHolder<LocationCallback> listenerHolder) {
    this.listenerHolder = listenerHolder;
  }

  @Override
  public final void final_(LocationResult locationResult) {
    listenerHolder.notifyListener(new LocationResultNotifier(this, locationResult));
  }

  @Override
  public final void implements_(LocationAvailability locationAvailability) {
    listenerHolder.notifyListener(new LocationAvailabilityNotifier(this, locationAvailability));
  }

  /**
   * FusedLocationClient calls this before sending a removal; once the holder is cleared, later
   * results have no listener to reach.
   */
  public final synchronized void release() {
    listenerHolder.clear();
  }
}
