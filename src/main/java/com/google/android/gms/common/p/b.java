/*
 * Builds a wake-lock key from the process id, shifted into the high 32 bits and ORed with the
 * lock's identity hash, written in decimal and followed by the service id; for example, pid 1,
 * hash 5 and "svc" give "4294967301svc", and a null or empty service id adds no suffix.
 */
package com.google.android.gms.common.p;

import android.os.PowerManager;
import android.text.TextUtils;

@Deprecated
public class b {
    public static String do_(PowerManager.WakeLock wakeLock, String dependentServiceId) {
        long hashCode = ((long)android.os.Process.myPid()) << 32 | (long)System.identityHashCode(wakeLock);
        String wakeLockId = String.valueOf(hashCode);
        dependentServiceId = String.valueOf(true == TextUtils.isEmpty(dependentServiceId) ? "" : dependentServiceId);
        return dependentServiceId.length() != 0 ? wakeLockId.concat(dependentServiceId) : new String(wakeLockId);
    }
}
