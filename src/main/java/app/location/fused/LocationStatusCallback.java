/*
 * Callback binder that takes the Status out of each StatusResult it receives and passes it to the
 * e_2 given at construction. RemoveUpdatesByIntent supplies itself as that e_2.
 */
package app.location.fused;

import com.google.android.gms.common.api.Status;

final class LocationStatusCallback extends FusedLocationCallbackStub {

    private final com.google.android.gms.common.api.internal.e_2<Status> callback;

    public LocationStatusCallback(com.google.android.gms.common.api.internal.e_2<Status> callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(StatusResult result) {
        Status status = result.try_();
        callback.do_(status);
    }
}
