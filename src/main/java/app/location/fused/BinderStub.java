/*
 * Gives binder-based callbacks a common base: the object registers itself under its interface
 * descriptor, and each incoming transaction is routed to dispatchTransaction, which subclasses
 * override.
 */
package app.location.fused;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {

    protected BinderStub(String descriptor) {
        // Registering this object lets queryLocalInterface with the same descriptor return it
        // directly inside the same process.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        throw null;
    }

    @Override
    public boolean onTransact(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        boolean res = false;
        // Codes above 0xFFFFFF are system transactions handled by Binder itself
        if(code > 0xFFFFFF) {
            res = super.onTransact(code, in, out, flags);
        } else {
            in.enforceInterface(getInterfaceDescriptor());
        }
        // This branch is reached for ordinary codes once the descriptor check passes, and for
        // system codes that Binder did not handle itself.
        if(!res) {
            return dispatchTransaction(code, in, out, flags);
        } else {
            return true;
        }
    }
}
