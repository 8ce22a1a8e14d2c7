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

    /** Api.Client, with the members the per-API connection (l1) calls. */
    public interface f_2 extends b {
        /** isConnected */
        boolean do_();

        /** isConnecting */
        boolean class_();

        /** disconnect, with the reason */
        void goto_(String reason);

        /** connect, reporting the binding's result */
        void import_(com.google.android.gms.common.internal.c.ConnectionProgress progress);

        /** onUserSignOut */
        void for_(com.google.android.gms.common.internal.c.SignOutCallbacks callbacks);

        /** getAvailableFeatures */
        com.google.android.gms.common.d[] const_();

        /** getEndpointPackageName */
        String final_();

        /** getLastDisconnectMessage */
        String while_();

        /** requiresSignIn */
        boolean return_();

        /** getMinApkVersion */
        int catch_();
    }

    /** Api.ApiOptions; d_2 = NoOptions, if__2 = NO_OPTIONS, c = Optional. */
    public interface d {
        d_2 if__2 = new d_2();

        interface c extends d {
        }

        final class d_2 implements d {
            private d_2() {
            }
        }
    }
}
