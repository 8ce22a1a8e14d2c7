package com.google.android.gms.location;

import android.app.PendingIntent;
import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' FusedLocationProviderApi: request (do_) and remove (if__2) updates by PendingIntent. */
public interface a {
    com.google.android.gms.common.api.g_2<Status> do_(com.google.android.gms.common.api.f_2 apiClient, LocationRequest request,
            PendingIntent intent);

    com.google.android.gms.common.api.g_2<Status> if__2(com.google.android.gms.common.api.f_2 apiClient, PendingIntent intent);
}
