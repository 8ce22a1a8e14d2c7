/*
 * Acts as the builder for the "Common.API" descriptor in a. for_ returns a new i_2 built from the
 * given context, looper, config and the two connection callback objects.
 */
package com.google.android.gms.common.internal.telemetry;

import android.content.Context;
import android.os.Looper;

final class c extends com.google.android.gms.common.api.a.a_2
{
    @Override
    public final com.google.android.gms.common.api.a.f_2 for_(final Context context, final Looper looper, final com.google.android.gms.common.internal.e_2 config, final Object options, final com.google.android.gms.common.api.f_2.b callbacks, final com.google.android.gms.common.api.f_2.c listener) {
        final com.google.android.gms.common.api.a.d.d_2 typedOptions = (com.google.android.gms.common.api.a.d.d_2)options;
        return new i_2(context, looper, config, callbacks, listener);
    }
}
