/*
 * Sets up a client for the service named by the ISmsRetrieverApiService descriptor. switch_ turns
 * the connected binder into a SmsRetrieverService, either the object in this process or a
 * SmsRetrieverServiceProxy. The other overrides return the descriptor, the start action, the
 * SmsFeatures.ALL_FEATURES array and a fixed int. SmsRetrieverCallback uses its interface_ result
 * to send requests.
 */
package sms.retriever;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.f_2;
import com.google.android.gms.common.api.internal.m;
import com.google.android.gms.common.internal.e_2;
import com.google.android.gms.common.internal.h_2;

public final class SmsRetrieverGmsClient extends h_2 {
  public SmsRetrieverGmsClient(
          Context context,
          Looper looper,
          e_2 settings,
          f_2 callbacks,
          m onFailedListener) {
    super(context, looper, 126, settings, callbacks, onFailedListener);
  }

  @Override
  protected final IInterface switch_(IBinder service) {
    if (service == null)
    {
      return null;
    }
    else
    {
      // Only a binder in this process, attached under this descriptor, yields a non-null result
      // here.
      IInterface iface = service.queryLocalInterface("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
      if (iface instanceof SmsRetrieverService)
      {
        return (SmsRetrieverService) iface;
      }
      else
      {
        return new SmsRetrieverServiceProxy(service);
      }
    }
  }

  @Override
  protected final String protected_() {
    // Same descriptor string that switch_ queries, so the two must stay equal.
    return "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
  }

  @Override
  protected final String transient_() {
    return "com.google.android.gms.auth.api.phone.service.SmsRetrieverApiService.START";
  }

  @Override
  public final com.google.android.gms.common.d[] extends_() {
    // Returns the shared array itself, not a copy, so changing its elements affects every caller.
    return SmsFeatures.ALL_FEATURES;
  }

  @Override
  public final int catch_() {
    return 12451000;
  }
}
