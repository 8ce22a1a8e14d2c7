package com.google.android.gms.common.internal;

import android.os.Bundle;

/** Stand-in for Play services' TelemetryLoggingOptions: the API name sent as the service request's extras (for_ = toBundle). */
public final class y implements com.google.android.gms.common.api.a.d {
    private final String api;

    public y(String api) {
        this.api = api;
    }

    public Bundle for_() {
        Bundle bundle = new Bundle();
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }
}
