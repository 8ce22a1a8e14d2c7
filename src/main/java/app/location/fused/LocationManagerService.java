/*
 * Calls offered by the location manager service. LocationManagerServiceProxy implements each one
 * as a binder transaction, and LocationClient hands out either that proxy or a local
 * implementation.
 */
package app.location.fused;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

public interface LocationManagerService extends IInterface {

    void setMockMode(boolean mockMode) throws RemoteException;

    void requestLocationUpdates(LocationRequestData request) throws RemoteException;

    void addGeofences(ServiceRequest request) throws RemoteException;

    Location getLastLocation(String packageName);

    void checkLocationSettings(com.google.android.gms.location.e_2 settingsRequest,
                               SettingsCallback callback,
                               String tag) throws RemoteException;
}
