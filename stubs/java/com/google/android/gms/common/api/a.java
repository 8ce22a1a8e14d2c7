package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

/** Stand-in for Play services' Api: a named API with the builder of its client and the client's key. */
public final class a<O extends a.d> {
    private final String name;
    final a_2<?, O> builder;
    final g_2<?> key;

    public <C extends f_2> a(String name, a_2<C, O> builder, g_2<C> key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    /** Api.AbstractClientBuilder: new_ and for_ are the two buildClient forms; each falls back on the other. */
    public abstract static class a_2<C extends f_2, O> {
        public C new_(Context context, Looper looper, com.google.android.gms.common.internal.e_2 settings, O options,
                com.google.android.gms.common.api.internal.f_2 callbacks, com.google.android.gms.common.api.internal.m failedListener) {
            return for_(context, looper, settings, options, (com.google.android.gms.common.api.f_2.b) callbacks,
                    (com.google.android.gms.common.api.f_2.c) failedListener);
        }

        public C for_(Context context, Looper looper, com.google.android.gms.common.internal.e_2 settings, O options,
                com.google.android.gms.common.api.f_2.b callbacks, com.google.android.gms.common.api.f_2.c failedListener) {
            throw new UnsupportedOperationException("buildClient must be implemented");
        }
    }

    /** Api.ClientKey */
    public static final class g_2<C extends f_2> {
    }

    /** Api.AnyClient */
    public interface b {
    }

    /** Api.Client */
    public interface f_2 extends b {
    }

    /** Api.ApiOptions; d_2 = NoOptions, if__2 = NO_OPTIONS. */
    public interface d {
        d_2 if__2 = new d_2();

        final class d_2 implements d {
            private d_2() {
            }
        }
    }
}
