/*
 * Entry point for sending client telemetry. The static block builds the "ClientTelemetry.API"
 * descriptor from a q client key and the o builder, and the constructor binds that descriptor to
 * the given y options. if__2 wraps the v request in an n call and tags the call with the client
 * telemetry feature. It then submits the call with try_ and returns the resulting task.
 */
package com.google.android.gms.common.internal.telemetry;

import android.content.Context;

import app.rpc.core.Features;
import app.tasks.Task;
import com.google.android.gms.common.api.internal.s;
import com.google.android.gms.common.internal.v;
import com.google.android.gms.common.internal.x;
import com.google.android.gms.common.internal.y;

public final class p extends com.google.android.gms.common.api.e_2<y> implements x
{
    public static final int final_;
    private static final com.google.android.gms.common.api.a.g_2<q> catch_;
    private static final com.google.android.gms.common.api.a.a_2<q, y> class_;
    private static final com.google.android.gms.common.api.a<y> const_;
    
    static {
        final_ = 0;
        catch_ = new com.google.android.gms.common.api.a.g_2<q>();
        class_ = new o();
        const_ = new com.google.android.gms.common.api.a<y>("ClientTelemetry.API", p.class_, p.catch_);
    }
    
    public p(final Context context, final y options) {
        super(context, p.const_, options, com.google.android.gms.common.api.e_2.a.for_);
    }
    
    @Override
    public final Task<Void> if__2(final v request) {
        final s.a builder = s.do_();
        builder.new_(Features.clientTelemetry);
        builder.for_(false);
        builder.if__2(new n(request));
        return this.try_(builder.do_());
    }
}
