/*
 * Advertising ID service interface: read the ID or the limit-tracking flag, or set tracking; each
 * call can fail with RemoteException.
 */
package app.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
    boolean setAdTrackingEnabled(boolean z) throws RemoteException;

        String getId() throws RemoteException;

        boolean isLimitAdTrackingEnabled() throws RemoteException;

    }
