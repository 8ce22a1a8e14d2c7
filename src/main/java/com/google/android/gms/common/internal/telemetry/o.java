/*
 * Builder for the "ClientTelemetry.API" descriptor in p. new_ casts the options object to y and
 * returns a q client built from those settings together with the context, looper, config and
 * callbacks. Options of any other type fail that cast.
 */
package com.google.android.gms.common.internal.telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.y;

final class o extends com.google.android.gms.common.api.a.a_2
{
    @Override
    public final com.google.android.gms.common.api.a.f_2 new_(final Context context, final Looper looper, final com.google.android.gms.common.internal.e_2 config, final Object options, final com.google.android.gms.common.api.internal.f_2 callbacks, final com.google.android.gms.common.api.internal.m failureListener) {
        final y loggingOptions = (y)options;
        return new q(context, looper, config, loggingOptions, callbacks, failureListener);
    }
}
