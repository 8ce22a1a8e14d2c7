/*
 * Server-side Binder base that checks and routes incoming transactions to dispatchTransact, which
 * subclasses override. The constructor attaches this object under its descriptor, so a
 * same-process queryLocalInterface with that descriptor returns it.
 */
package app.rpc.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseStub extends Binder implements IInterface {

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Codes up to LAST_CALL_TRANSACTION must carry a matching interface token. Higher codes go to
    // Binder's own handler first and reach dispatchTransact only if that handler declines them.
    if (code <= LAST_CALL_TRANSACTION) {
      data.enforceInterface(getInterfaceDescriptor());
    } else if (super.onTransact(code, data, reply, flags)) {
      return true;
    }
    return dispatchTransact(code, data, reply, flags);
  }

  protected BaseStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  /**
   * The base version throws for any code that reaches it.
   */
  protected boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) {
    // Overridden by subclasses.
    throw new NullPointerException();
  }
}
