/*
 * Sets up a client for the service named by the IAuthService descriptor. The constructor passes
 * its arguments to the superclass, and the overrides supply the connection extras, the descriptor
 * and start-action strings, a fixed int, and a readiness check. switch_ turns the connected binder
 * into an AuthService: the object in this process if there is one, otherwise an AuthServiceProxy
 * wrapper.
 */
package auth;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.internal.e_2;
import com.google.android.gms.common.internal.h_2;

import vendor.play.services.sdk.auth.api.AuthApis;
import vendor.play.services.sdk.auth.api.AuthOptions;

public final class AuthClient extends h_2
{
  /**
   * Returned by continue_; created empty in the constructor and not filled anywhere in this class.
   */
  private final Bundle extras;

  public AuthClient(Context context,
              Looper looper,
              e_2 settings,
              AuthOptions options,
              f_2.b b1,
              f_2.c connectionFailedListener)
  {
    super(context, looper, 16, settings, b1, connectionFailedListener);
    if (options != null){
      throw new NoSuchMethodError();
    }else{
      this.extras = new Bundle();
    }
  }

  @Override
  protected final Bundle continue_()
  {
      return this.extras;
  }

  @Override
  public final boolean return_() {
    // Readiness needs both conditions. The settings' if__2 string must be non-empty, and try_ for
    // AuthApis.AUTH_API must return a non-empty result; an empty value in either case gives false.
    e_2 settings = this.z();
    return !TextUtils.isEmpty(settings.if__2())
            && !settings.try_(AuthApis.AUTH_API).isEmpty();
  }

  @Override
  protected final IInterface switch_(IBinder service)
  {
    if (service == null)
    {
      return null;
    }
    else
    {
      // queryLocalInterface returns an object only when the binder lives in this process and was
      // attached under this descriptor; otherwise the call goes across processes and needs the
      // proxy.
      IInterface iface = service.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
      if (iface instanceof AuthService)
      {
        return (AuthService) iface;
      }
      else
      {
        return new AuthServiceProxy(service);
      }
    }
  }

  @Override
  protected final String protected_()
  {
      // Same descriptor string that switch_ queries, so change both together.
      return "com.google.android.gms.auth.api.internal.IAuthService";
  }

  @Override
  protected final String transient_()
  {
      return "com.google.android.gms.auth.service.START";
  }

  @Override
  public final int catch_() {
      return 12451000;
  }
}
