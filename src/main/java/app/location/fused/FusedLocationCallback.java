/*
 * Binder interface through which one StatusResult is delivered back.
 */
package app.location.fused;

import android.os.IInterface;

public interface FusedLocationCallback extends IInterface {

    void onResult(StatusResult statusResult);
}
