/*
 * Base for advertising ID proxies. createInterfaceParcel starts a request with the interface
 * token. transactAndRead sends the request under the given code and returns the reply once it has
 * checked the reply for an exception the service wrote back.
 */
package app.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseProxy implements IInterface {
            private final IBinder binder;
            private final String descriptor;

           protected final Parcel createInterfaceParcel() {
            Parcel obtain = Parcel.obtain();
            obtain.writeInterfaceToken(descriptor);
            return obtain;
        }

            protected final Parcel transactAndRead(int i, Parcel parcel) throws RemoteException {
            Parcel obtain = Parcel.obtain();
            try {
                binder.transact(i, parcel, obtain, 0);
                // readException throws if the service wrote an exception; for a RuntimeException
                // the catch recycles the reply, but a reply that is returned must be recycled by
                // the caller.
                obtain.readException();
                return obtain;
            } catch (RuntimeException e) {
                obtain.recycle();
                throw e;
            } finally {
                // The finally block recycles the request parcel on every exit, so callers must not
                // use it after this call.
                parcel.recycle();
            }
	}

        // The descriptor is fixed; the string argument is ignored.
        protected BaseProxy(IBinder iBinder, String str) {
            this.binder = iBinder;
            this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
        }

        @Override
        public final IBinder asBinder() {
            return this.binder;
        }

    }
