/*
 * Reports whether the app runs as an instant app and caches the answer for the application context
 * last checked, under the class lock.
 */
package com.google.android.gms.common.q;

import android.content.Context;

import com.google.android.gms.common.util.k_2;

public class a {
    private static Context do_;
    private static Boolean if__2;

    public synchronized static boolean do_(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The cached answer is reused only when the same application context is passed; any other
        // context triggers a fresh check.
        if (do_ != null && if__2 != null && applicationContext == do_) {
            return if__2.booleanValue();
        }
        // Clearing the cache first means that if the check below throws, no answer is cached and
        // the next call tries again.
        if__2 = null;
        // When k_2.goto_() holds, the PackageManager answers directly; otherwise the result is
        // true only if the instant-apps runtime class can be loaded.
        if (k_2.goto_()) {
            if__2 = applicationContext.getPackageManager().isInstantApp();
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                if__2 = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                if__2 = Boolean.FALSE;
            }
        }

        do_ = applicationContext;
        return if__2.booleanValue();
    }
}
