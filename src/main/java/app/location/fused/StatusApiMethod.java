/*
 * Base for operations whose result is just a Status: case_ returns the given status itself as the
 * result.
 */
package app.location.fused;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;

abstract class StatusApiMethod extends LocationServices.a {

    public StatusApiMethod(com.google.android.gms.common.api.f_2 apiClient) {
        super(apiClient);
    }

    @Override
    public com.google.android.gms.common.api.l case_(Status status) {
        return status;
    }
}
