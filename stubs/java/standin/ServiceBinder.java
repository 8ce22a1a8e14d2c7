package standin;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the services side of Play services (the device service is not rebuilt): a Binder
 * that checks the interface token of each call the tree's proxies send, hands the call to
 * answer, and can call back through a callback binder the same way.
 */
public abstract class ServiceBinder extends Binder {
    private final String descriptor;

    protected ServiceBinder(String descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        if (!answer(code, data, reply)) {
            return false;
        }
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }

    /** Reads one call; false for a code the service does not know. */
    protected abstract boolean answer(int code, Parcel data, Parcel reply) throws RemoteException;

    /** Writes one argument of a callback call. */
    public interface Writer {
        void write(Parcel parcel);
    }

    /** Calls the callback binder with the given interface and code, the way a service answers. */
    protected static void callBack(IBinder callback, String descriptor, int code, Writer writer) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            writer.write(data);
            callback.transact(code, data, reply, 0);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
