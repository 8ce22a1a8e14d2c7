/*
 * Service-side binder base. The constructor attaches the object under a descriptor, so
 * queryLocalInterface in the same process finds it. onTransact sends each call either to Binder's
 * own handling or, once the caller's interface token is checked, to dispatchTransact.
 */
package credentials;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class CredentialsStub extends Binder implements IInterface
{
    protected CredentialsStub(String descriptor)
    {
      this.attachInterface(this, descriptor);
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel reply, final int f)
      throws RemoteException
    {
      // Example: code 1 is not above 0xFFFFFF, so the token is enforced (a mismatch makes
      // enforceInterface throw) before dispatchTransact runs. Code 0x1000000 goes to
      // super.onTransact, and only a false result from it falls through to dispatchTransact.
      boolean token_fail = i > 0xFFFFFF;
      if (token_fail)
      {
        // codes above the user range are handled by Binder itself
        token_fail =  super.onTransact(i, parcel, reply, f);
      }
      else
      {
        // check interface token against client
        parcel.enforceInterface(this.getInterfaceDescriptor());
      }
      if (token_fail)
      {
        return true;
      }
      return dispatchTransact(i, parcel, reply, f);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    protected boolean dispatchTransact(int i, Parcel parcel, Parcel reply, int flags) {
      throw null;
    }
}
