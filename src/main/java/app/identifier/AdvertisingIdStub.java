/*
 * Turns an IBinder into an AdvertisingIdService. It gives null for null, the local object when one
 * is attached under the service descriptor, and a new AdvertisingIdProxy otherwise.
 */
package app.identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends BaseStub implements AdvertisingIdService {
       public static AdvertisingIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
           if (queryLocalInterface instanceof AdvertisingIdService) {
                return (AdvertisingIdService) queryLocalInterface;
            }
           return new AdvertisingIdProxy(iBinder);
        }
    }
