/*
 * Binder-side base for the callback that the App Set service calls into. onTransact first screens
 * each call by its code, then hands it to dispatchTransaction, which subclasses override to decode
 * the arguments.
 */
package app.appset;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AppSetCallbackBase extends Binder implements IInterface {
        protected AppSetCallbackBase(String str) {
           // attachInterface lets queryLocalInterface return this object for the callback
           // descriptor, so a caller in the same process skips the proxy.
           attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
       }

        @Override
        public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Codes above 16777215 (Binder.LAST_CALL_TRANSACTION) are system transactions, so
            // Binder's own handler gets them first; a call goes on to dispatch only if that
            // handler does not claim it.
            if (i > 16777215) {
                if (super.onTransact(i, parcel, parcel2, i2)) return true;
            } else {
                // enforceInterface throws SecurityException if the caller's interface token does
                // not match this descriptor.
                parcel.enforceInterface(getInterfaceDescriptor());
            }
           return dispatchTransaction(i, parcel, parcel2, i2);
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }


	protected boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
            throw null;
        }
    }
