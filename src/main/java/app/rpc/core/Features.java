/*
 * Declares one constant, clientTelemetry, built from a name string and 1L, and collects it in
 * allFeatures.
 */
package app.rpc.core;

import com.google.android.gms.common.d;

public final class Features {

  /** The client telemetry feature. */
  public static final d clientTelemetry =
      new d("CLIENT_TELEMETRY", 1L);

  public static final d[] allFeatures = {
    clientTelemetry
  };
}
