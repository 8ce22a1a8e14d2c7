/*
 * Sets up a client for the service named by the ICredentialsService descriptor. It keeps the
 * optional CredentialsOptions passed to the constructor and sends them as the connection extras.
 * switch_ gives back either the object in this process or a CredentialsServiceProxy over the
 * binder. The remaining overrides return the descriptor, the start action and a fixed int.
 */
package credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.e_2;
import com.google.android.gms.common.internal.h_2;

import vendor.play.services.sdk.auth.api.credentials.CredentialsOptions;

public final class CredentialsClient extends h_2
{
  /**
   * May be null; continue_ handles that case.
   */
  private final CredentialsOptions options;

  public CredentialsClient(Context context, Looper looper,
                           e_2 settings,
                           CredentialsOptions options,
                           com.google.android.gms.common.api.f_2.b b1,
                           com.google.android.gms.common.api.f_2.c connectionFailedListener)
  {
      super(context, looper, 68, settings, b1, connectionFailedListener);
      this.options = options;
  }

  @Override
  protected final Bundle continue_()
  {
    CredentialsOptions options = this.options;
    // A null options value yields an empty Bundle instead of calling toBundle; otherwise the
    // options turn themselves into the bundle.
    if (options == null)
    {
      return new Bundle();
    }
    else
    {
      return options.toBundle();
    }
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
      // A non-null result means the service lives in this process and was attached under this
      // descriptor; if not, calls must go across processes through the proxy.
      IInterface iface = service.queryLocalInterface("com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
      if (iface instanceof CredentialsService)
      {
        return (CredentialsService) iface;
      }
      else
      {
        return new CredentialsServiceProxy(service);
      }
    }
  }

  @Override
  protected final String protected_()
  {
      // Same descriptor string that switch_ queries, so keep the two equal.
      return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
  }

  @Override
  protected final String transient_()
  {
      return "com.google.android.gms.auth.api.credentials.service.START";
  }

  @Override
  public final int catch_() {
      return 12800000;
  }
}
