package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;
import com.google.android.gms.common.api.internal.ApiMethodImpl;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play services' GoogleApiClient: holds the clients of the APIs it was built with and
 * runs API methods on the first of them once it is connected (break_ = execute, this_ = enqueue).
 */
public class f_2 {
    private final Context context;
    private final List<com.google.android.gms.common.internal.c<?>> clients = new ArrayList<>();

    protected f_2(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public <R extends l, M extends ApiMethodImpl<R>> M break_(M method) {
        return this_(method);
    }

    public <R extends l, M extends ApiMethodImpl<R>> M this_(M method) {
        if (clients.isEmpty()) {
            method.failWith(new Status(17, "No API added to the client"));
            return method;
        }
        com.google.android.gms.common.internal.c<?> client = clients.get(0);
        client.connect(() -> method.run((com.google.android.gms.common.api.a.b) client));
        return method;
    }

    /** disconnect */
    public void else_() {
        for (com.google.android.gms.common.internal.c<?> client : clients) {
            client.disconnect();
        }
    }

    /** GoogleApiClient.ConnectionCallbacks */
    public interface b extends com.google.android.gms.common.api.internal.f_2 {
    }

    /** GoogleApiClient.OnConnectionFailedListener */
    public interface c extends com.google.android.gms.common.api.internal.m {
    }

    /** GoogleApiClient.Builder: if__2 = addApi, try_ = build. */
    public static final class a {
        private final Context context;
        private final List<Object[]> apis = new ArrayList<>();

        public a(Context context) {
            this.context = context;
        }

        public <O extends com.google.android.gms.common.api.a.d> a if__2(com.google.android.gms.common.api.a<O> api, O options) {
            apis.add(new Object[] {api, options});
            return this;
        }

        @SuppressWarnings("unchecked")
        public f_2 try_() {
            f_2 apiClient = new f_2(context);
            Callbacks callbacks = new Callbacks();
            for (Object[] entry : apis) {
                com.google.android.gms.common.api.a<com.google.android.gms.common.api.a.d> api =
                        (com.google.android.gms.common.api.a<com.google.android.gms.common.api.a.d>) entry[0];
                apiClient.clients.add((com.google.android.gms.common.internal.c<?>) api.builder.new_(context, Looper.getMainLooper(),
                        new com.google.android.gms.common.internal.e_2(null, Collections.emptySet()),
                        (com.google.android.gms.common.api.a.d) entry[1], callbacks, callbacks));
            }
            return apiClient;
        }
    }

    private static final class Callbacks implements b, c {
        @Override
        public void try_(android.os.Bundle connectionHint) {
        }

        @Override
        public void for_(int cause) {
        }

        @Override
        public void new_(com.google.android.gms.common.b result) {
        }
    }
}
