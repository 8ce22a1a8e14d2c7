package app.rpc.core;

import com.google.android.gms.common.Feature;

public final class Features {

  /** The client telemetry feature. */
  public static final Feature clientTelemetry =
      new Feature("CLIENT_TELEMETRY", 1L);

  /**
   * Holds every feature declared in this class, currently only clientTelemetry.
   */
  public static final Feature[] allFeatures = {
    clientTelemetry
  };
}
