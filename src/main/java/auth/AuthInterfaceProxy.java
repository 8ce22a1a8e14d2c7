/*
 * Holds the remote binder and gives it back through asBinder; it is the base that AuthServiceProxy
 * extends.
 */
package auth;

import android.os.IBinder;
import android.os.IInterface;

public class AuthInterfaceProxy implements IInterface
{
  private final IBinder remote;
  protected AuthInterfaceProxy(IBinder remote, String descriptor)
  {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder()
  {
    return remote;
  }
}
