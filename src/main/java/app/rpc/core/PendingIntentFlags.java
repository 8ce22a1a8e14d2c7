/*
 * Computes a flag once, when the class loads, based on the platform level, and offers a helper
 * that creates activity PendingIntents.
 */
package app.rpc.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PendingIntentFlags {
  public static final int immutableFlag;

  /**
   * Passes flagsOpt through unchanged; immutableFlag is not added here.
   */
  public static PendingIntent createActivityPendingIntent(Context context, int requestCode, Intent intent, int flagsOpt) {
    return PendingIntent.getActivity(context, requestCode, intent, flagsOpt);
  }

  static {
    boolean isAtLeastS;
    if (Build.VERSION.SDK_INT >= 31) {
      isAtLeastS = true;
    } else if (Build.VERSION.SDK_INT < 30) {
      isAtLeastS = false;
    } else {
      // On level 30 only a one-letter codename from S to Z counts. For example, "S" gives true,
      // while "REL" has length 3 and gives false.
      isAtLeastS = Build.VERSION.CODENAME.length() == 1 && Build.VERSION.CODENAME.charAt(0) >= 'S' && Build.VERSION.CODENAME.charAt(0) <= 'Z';
    }
    // 33554432 is PendingIntent.FLAG_MUTABLE
    immutableFlag = isAtLeastS ? 33554432 : 0;
  }
}
