package com.google.android.gms.location;

import android.content.Context;
import android.os.Looper;
import app.location.fused.FusedLocationApi;
import app.location.fused.FusedLocationApiImpl;
import app.location.fused.LocationServiceClient;
import com.google.android.gms.common.api.internal.ApiMethodImpl;

/**
 * Stand-in for Play services' LocationServices: the location API (its client is the tree's
 * LocationServiceClient), the tree's fused-provider and settings APIs, and the base of their calls (a).
 */
public final class LocationServices {
    public static final com.google.android.gms.common.api.a<com.google.android.gms.common.api.a.d.d_2> API =
            new com.google.android.gms.common.api.a<>("LocationServices.API", new ClientBuilder(),
                    new com.google.android.gms.common.api.a.g_2<>());
    public static final com.google.android.gms.location.a FusedLocationApi = new FusedLocationApi();
    public static final i_2 SettingsApi = new FusedLocationApiImpl();

    private LocationServices() {
    }

    /** A location call run on the connected LocationServiceClient. */
    public abstract static class a<R extends com.google.android.gms.common.api.l> extends ApiMethodImpl<R> {
        public a(com.google.android.gms.common.api.f_2 apiClient) {
            super(apiClient);
        }
    }

    private static final class ClientBuilder
            extends com.google.android.gms.common.api.a.a_2<LocationServiceClient, com.google.android.gms.common.api.a.d.d_2> {
        @Override
        public LocationServiceClient for_(Context context, Looper looper, com.google.android.gms.common.internal.e_2 settings,
                com.google.android.gms.common.api.a.d.d_2 options, com.google.android.gms.common.api.f_2.b callbacks,
                com.google.android.gms.common.api.f_2.c failedListener) {
            return new LocationServiceClient(context, looper, callbacks, failedListener, "locationServices", settings);
        }
    }
}
