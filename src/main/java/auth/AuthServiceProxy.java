/*
 * Wraps a cross-process binder as an AuthService, passing the IAuthService descriptor up to its
 * base.
 */
package auth;

import android.os.IBinder;

public final class AuthServiceProxy extends AuthInterfaceProxy implements AuthService
{
    AuthServiceProxy(IBinder binder)
    {
      super(binder, "com.google.android.gms.auth.api.internal.IAuthService");
    }
}
