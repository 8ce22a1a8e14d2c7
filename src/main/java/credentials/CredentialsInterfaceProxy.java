/*
 * Base for client-side binder calls. It keeps the remote binder and its descriptor.
 * createRequestParcel starts each request stamped with that descriptor, and transact sends the
 * request, then rethrows any exception the service wrote into the reply.
 */
package credentials;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class CredentialsInterfaceProxy implements IInterface
{
  private final IBinder binder;
  private final String descriptor;
  protected CredentialsInterfaceProxy(IBinder binder, String descriptor)
  {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  @Override
  public IBinder asBinder()
  {
    return binder;
  }

  protected final Parcel createRequestParcel()
  {
    Parcel p_ = Parcel.obtain();
    // The receiving side's enforceInterface checks this token first, so it must be written before
    // any arguments.
    p_.writeInterfaceToken(descriptor);
    return p_;
  }

  protected final void transact(int name, Parcel req) throws RemoteException
  {
    Parcel resp = Parcel.obtain();
    try
    {
      binder.transact(name, req, resp, 0);
      resp.readException();
    }
    finally
    {
      // Both parcels are recycled even when the call throws, so callers must not use req after
      // transact, whatever the outcome.
      req.recycle();
      resp.recycle();
    }
  }
}
