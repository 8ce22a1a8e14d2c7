/*
 * Proxy for the advertising ID service. Each method starts a request with createInterfaceParcel,
 * adds any argument, and sends it with transactAndRead under its own code: 1 for getId, 2 for
 * setAdTrackingEnabled and 6 for isLimitAdTrackingEnabled. It then reads the reply. The caller
 * owns a reply that transactAndRead returns, so each method recycles it after reading.
 */
package app.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends BaseProxy implements AdvertisingIdService {
            AdvertisingIdProxy(IBinder iBinder) {
            super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        }

        @Override
        public final boolean setAdTrackingEnabled(boolean z) throws RemoteException {
            Parcel createInterfaceParcel = createInterfaceParcel();
           ParcelUtils.writeBoolean(createInterfaceParcel, z);
            Parcel transactAndRead = transactAndRead(2, createInterfaceParcel);
            // The parameter is reused to hold the reply, so the method returns the service's
            // answer, not the value passed in.
            z = ParcelUtils.readBoolean(transactAndRead);
            transactAndRead.recycle();
		    return z;
        }

        @Override
        public final String getId() throws RemoteException {
            Parcel transactAndRead = transactAndRead(1, createInterfaceParcel());
           // If the service wrote a null string, this returns null.
           String readString = transactAndRead.readString();
            transactAndRead.recycle();
		    return readString;
        }

       @Override
       public final boolean isLimitAdTrackingEnabled() throws RemoteException {
            Parcel transactAndRead = transactAndRead(6, createInterfaceParcel());
           boolean readBoolean = ParcelUtils.readBoolean(transactAndRead);
            transactAndRead.recycle();
		    return readBoolean;
        }

    }
