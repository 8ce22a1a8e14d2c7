/*
 * Receives the status and the result of an app set ID request.
 */
package app.appset;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface AppSetCallback extends IInterface {
    void onResult(Status status, com.google.android.gms.appset.e_2 info);
}
