/*
 * Carries one LocationAvailability value to a LocationCallback when ListenerHolder runs it; a
 * failed delivery is ignored.
 */
package app.location.fused;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;

final class LocationAvailabilityNotifier implements ListenerHolder.Notifier<LocationCallback> {
    private final LocationAvailability availability;

    LocationAvailabilityNotifier(LocationCallbackHolder callbackHolder, LocationAvailability availability) {
        this.availability = availability;
    }

    @Override
    public final void notifyListener(LocationCallback callback) {
        // Each run hands the same stored availability to whichever callback the holder supplies.
        callback.onLocationAvailability(this.availability);
    }

    @Override
    public final void onNotifyListenerFailed() {
    }
}
