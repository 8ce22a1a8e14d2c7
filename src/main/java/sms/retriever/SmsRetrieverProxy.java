/*
 * Client-side base for SMS retriever binder calls. createRequestParcel stamps each request with
 * the descriptor, and transact sends it and reads any exception from the reply. Unlike the
 * credentials version, transact declares no checked exceptions but still rethrows them.
 */
package sms.retriever;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class SmsRetrieverProxy implements IInterface
{
  private final IBinder binder;
  private final String descriptor;
  protected SmsRetrieverProxy(IBinder binder, String descriptor)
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
    // The service side checks this token first, so arguments must be written after it.
    p_.writeInterfaceToken(descriptor);
    return p_;
  }

  protected final void transact(int name, Parcel req)
  {
    try
    {
      Parcel resp = Parcel.obtain();
      try
      {
        binder.transact(name, req, resp, 0);
        resp.readException();
      }
      finally
      {
        // Runs on success and on failure, so a caller must never reuse req after transact.
        req.recycle();
        resp.recycle();
      }
    }
    catch (Throwable t)
    {
      // Every Throwable passes through unchanged, including RemoteException and any exception read
      // from the reply, so callers may still receive checked exceptions without a throws clause.
      throw SmsRetrieverProxy.sneakyThrow(t);
    }
  }

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
  {
      throw (T) t;
  }

}
