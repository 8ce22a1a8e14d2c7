/*
 * Binder interface through which the outcome of a location settings check returns.
 */
package app.location.fused;

import android.os.IInterface;

public interface SettingsCallback extends IInterface {

    void onLocationSettingsResult(com.google.android.gms.location.g_2 result);
}
