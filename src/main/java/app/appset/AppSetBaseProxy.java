/*
 * Base for proxies that call the App Set service across Binder. A subclass starts a request with
 * createInterfaceParcel, writes its arguments, then hands the parcel to transactAndRead, which
 * sends it and checks the reply for an exception the service wrote back. transactAndRead recycles
 * both the request and the reply on success and on failure, so a caller must not touch the request
 * parcel afterwards.
 */
package app.appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class AppSetBaseProxy implements IInterface {
            private final IBinder binder;
            private final String descriptor;

        protected final Parcel createInterfaceParcel() {
            Parcel obtain = Parcel.obtain();
           // The interface token has to come first in the parcel, because the receiving side
           // checks it before it reads any arguments.
           obtain.writeInterfaceToken(descriptor);
            return obtain;
        }

            protected final void transactAndRead(int i, Parcel parcel) {
            try {
                Parcel obtain = Parcel.obtain();
                try {
                    binder.transact(1, parcel, obtain, 0);
                    // readException rethrows an exception that the service wrote into the reply;
                    // the catch below recycles both parcels before rethrowing, so neither leaks on
                    // that path.
                    obtain.readException();
                    parcel.recycle();
                    obtain.recycle();
                } catch (Throwable th) {
                parcel.recycle();
                   obtain.recycle();
                    throw th;
                }
            } catch (Throwable throwable) {
		    // rethrow lets a checked exception such as RemoteException escape even though this
		    // method declares no throws clause.
		    rethrow(throwable);
            }
        }

        // The descriptor is fixed; the string argument is ignored.
        protected AppSetBaseProxy(IBinder iBinder, String str) {
            this.binder = iBinder;
            this.descriptor = "com.google.android.gms.appset.internal.IAppSetService";
        }

            @Override
            public final IBinder asBinder() {
            return this.binder;
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }
