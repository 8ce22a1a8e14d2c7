/*
 * Delivers a single Location to a LocationListener when ListenerHolder runs it, and does nothing
 * if that delivery fails.
 */
package app.location.fused;

import android.location.Location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationListener;

final class LocationNotifier implements ListenerHolder.Notifier<LocationListener> {
    private final Location location;

    LocationNotifier(LocationListenerHolder c2DMListenerHolder, Location location) {
        this.location = location;
    }

    @Override
    public final void notifyListener(LocationListener listener) {
        // The same stored location object is passed each time the notifier runs.
        listener.onLocationChanged(this.location);
    }

    @Override
    public final void onNotifyListenerFailed() {
    }
}
