/*
 * Starts a location-settings check by wrapping the request in a SettingsRequestApiMethod with a
 * null tag and handing it to apiClient.this_.
 */
package app.location.fused;

public final class FusedLocationApiImpl implements com.google.android.gms.location.i_2 {

    @Override
    public final com.google.android.gms.common.api.g_2<com.google.android.gms.location.g_2> do_(
            com.google.android.gms.common.api.f_2 apiClient, com.google.android.gms.location.e_2 settingsRequest) {
        return apiClient.this_(
                new SettingsRequestApiMethod(this, apiClient, settingsRequest, null));
    }
}
