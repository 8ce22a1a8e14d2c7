/*
 * Client-side base for a Binder proxy. A subclass gets a request parcel that starts with the
 * interface token from newInterfaceParcel, fills it, then sends it with transactWithReply for a
 * blocking call or transactOneWay for a call that does not wait. Both send methods recycle the
 * request parcel, so it must not be used after sending.
 */
package app.rpc.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseProxy implements IInterface {
  private final IBinder remote;
  private final String descriptor;

  protected final Parcel newInterfaceParcel() {
    Parcel p = Parcel.obtain();
    p.writeInterfaceToken(descriptor);
    return p;
  }

  /**
   * Blocks until the remote side answers, and readException rethrows any exception the remote side
   * wrote. The reply is recycled in finally, so no result values reach the caller.
   */
  protected final void transactWithReply(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();

    try {
      remote.transact(code, data, reply, 0);
      reply.readException();
    } finally {
      data.recycle();
      reply.recycle();
    }
  }

  // Always sends FIRST_CALL_TRANSACTION; the code argument is not used.
  protected final void transactOneWay(int code, Parcel data) {
    try {
      // With a null reply and FLAG_ONEWAY the call returns without waiting; a RemoteException is
      // rethrown unchecked because this method declares none.
      remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
    } catch (RemoteException e) {
      throw rethrowUnchecked(e);
    } finally {
      data.recycle();
    }
  }

  protected BaseProxy(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = descriptor;
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site and the cast is erased, so the original
    // exception is thrown unchanged; the return type only lets callers write throw.
    throw (T) thrown;
  }
}
