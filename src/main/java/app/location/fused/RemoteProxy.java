/*
 * Base for binder proxies: newParcel starts a request with the interface descriptor, and the two
 * transact methods send it to the remote binder and check the reply for a thrown exception. Both
 * transact methods recycle the request parcel, so callers must not touch it afterwards. Only
 * transactWithReply hands its reply to the caller, who must recycle it.
 */
package app.location.fused;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    private final IBinder remote;
    private final String interfaceDescriptor;

    protected RemoteProxy(IBinder remote, String interfaceDescriptor) {
        this.remote = remote;
        this.interfaceDescriptor = interfaceDescriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel newParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(interfaceDescriptor);
        return parcel;
    }

    protected final Parcel transactWithReply(int transaction, Parcel parcel) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(transaction, parcel, reply, 0);
                // readException rethrows any exception the remote side wrote into the reply, so a
                // remote failure surfaces here as an exception instead of a normal return.
                reply.readException();
            } catch (RuntimeException runtimeException) {
                reply.recycle();
                throw runtimeException;
            } finally {
                parcel.recycle();
            }
            return reply;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    protected final void transactNoReply(int transaction, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(transaction, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
