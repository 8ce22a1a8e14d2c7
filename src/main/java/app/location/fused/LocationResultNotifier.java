/*
 * Delivers one LocationResult to a LocationCallback through onLocationResult when ListenerHolder
 * runs it; a failed delivery is ignored.
 */
package app.location.fused;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

final class LocationResultNotifier implements ListenerHolder.Notifier<LocationCallback> {
    private final LocationResult result;

    LocationResultNotifier(LocationCallbackHolder locationCallbackHolder, LocationResult onLocationResult) {
        this.result = onLocationResult;
    }

    @Override
    public final void notifyListener(LocationCallback callback) {
        // LocationCallbackHolder builds a fresh notifier for every incoming result, so one
        // notifier never carries two results.
        callback.onLocationResult(this.result);
    }

    @Override
    public final void onNotifyListenerFailed() {
    }
}
