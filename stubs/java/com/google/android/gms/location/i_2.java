package com.google.android.gms.location;

/** Stand-in for Play services' SettingsApi: do_ = checkLocationSettings. */
public interface i_2 {
    com.google.android.gms.common.api.g_2<g_2> do_(com.google.android.gms.common.api.f_2 apiClient, e_2 settingsRequest);
}
