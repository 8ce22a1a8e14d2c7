/*
 * Marshals each LocationManagerService call into a binder transaction to the remote service. Every
 * call starts a parcel with the interface token, writes its arguments in a fixed order and sends
 * them under its own transaction code. Only getLastLocation reads data back; the other calls wait
 * for the reply only to check it for a thrown exception.
 */
package app.location.fused;

import app.rpc.parcel.ParcelUtils;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class LocationManagerServiceProxy extends RemoteProxy implements LocationManagerService {

    LocationManagerServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final void setMockMode(boolean mockMode) throws RemoteException {
        Parcel parcel = newParcel();
        ParcelUtils.writeBoolean(parcel, mockMode);
        // Each transaction code used in this class must equal the code that the receiving side
        // dispatches on for that call.
        transactNoReply(12, parcel);
    }

    @Override
    public final void requestLocationUpdates(LocationRequestData request) throws RemoteException {
        Parcel parcel = newParcel();
        ParcelUtils.writeParcelable(parcel, request);
        transactNoReply(75, parcel);
    }

    @Override
    public final void addGeofences(ServiceRequest request) throws RemoteException {
        Parcel parcel = newParcel();
        ParcelUtils.writeParcelable(parcel, request);
        transactNoReply(59, parcel);
    }

    @Override
    public final Location getLastLocation(String packageName) {
        Parcel parcel = newParcel();
        parcel.writeString(packageName);
        Parcel reply = transactWithReply(21, parcel);
        Location location = ParcelUtils.readParcelable(reply, Location.CREATOR);
        // The caller owns the reply from transactWithReply, so it is recycled here once the
        // Location has been read.
        reply.recycle();
        return location;
    }

    @Override
    public final void checkLocationSettings(com.google.android.gms.location.e_2 settingsRequest,
                                            SettingsCallback callback,
                                            String tag) throws RemoteException {
        Parcel parcel = newParcel();
        ParcelUtils.writeParcelable(parcel, settingsRequest);
        // The callback is written as a binder object, which lets the service call back into it.
        ParcelUtils.writeStrongInterface(parcel, callback);
        parcel.writeString(tag);
        transactNoReply(63, parcel);
    }
}
