/*
 * Holds one process-wide b, created on first request and bound to that caller's application
 * context. Contexts passed in later calls are ignored.
 */
package com.google.android.gms.common.q;

import android.content.Context;

public class c {
    private static c if__2 = new c();
    private b do_ = null;

    public static b do_(Context context) {
        return if__2.if__2(context);
    }

    public final synchronized b if__2(Context context) {
        if(this.do_ == null) {
            // Falls back to the passed context when it has no application context, which avoids
            // storing null.
            if(context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }

            this.do_ = new b(context);
        }

        return this.do_;
    }
}
