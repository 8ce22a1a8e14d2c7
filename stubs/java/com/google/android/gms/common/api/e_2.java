package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;
import com.google.android.gms.common.api.internal.TaskCallRunner;
import com.google.android.gms.common.api.internal.g_2;
import com.google.android.gms.common.api.internal.h2;
import com.google.android.gms.common.api.internal.l1;
import com.google.android.gms.common.api.internal.s;
import java.util.Collections;

/**
 * Stand-in for Play services' GoogleApi: hands each call (else_ = doRead, try_ = doWrite) to the
 * application's GoogleApiManager (api.internal.g_2), whose per-API connection (the tree's l1)
 * builds the client with native_, connects it and runs the call's RemoteCall with the client and
 * a task source.
 */
public class e_2<O extends com.google.android.gms.common.api.a.d> {
    private final Context context;
    private final com.google.android.gms.common.api.a<O> api;
    private final O options;
    private final com.google.android.gms.common.api.internal.b<O> key;
    private final g_2 manager;
    private final int id;

    protected e_2(Context context, com.google.android.gms.common.api.a<O> api, O options, a settings) {
        this.context = context;
        this.api = api;
        this.options = options;
        this.key = new com.google.android.gms.common.api.internal.b<>(api, options);
        this.manager = g_2.do_(context);
        this.id = manager.nextId();
    }

    protected final <R> Task<R> else_(s call) {
        return run(call);
    }

    protected final <R> Task<R> try_(s call) {
        return run(call);
    }

    private <R> Task<R> run(s call) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        manager.enqueue(this, new TaskCallRunner<>(call, source));
        return source.getTask();
    }

    /** buildApiClient: the connection is the client's callbacks and failure listener. */
    public final com.google.android.gms.common.api.a.f_2 native_(Looper looper, l1<O> connection) {
        return api.builder.new_(context, looper, new com.google.android.gms.common.internal.e_2(null, Collections.emptySet()),
                options, connection, connection);
    }

    /** getApiKey */
    public final com.google.android.gms.common.api.internal.b<O> const_() {
        return key;
    }

    /** getInstanceId */
    public final int import_() {
        return id;
    }

    /** createSignInCoordinator */
    public final h2 public_(Context context, Handler handler) {
        return new h2();
    }

    /** GoogleApi.Settings; for_ = DEFAULT_SETTINGS. */
    public static final class a {
        public static final a for_ = new a();

        private a() {
        }
    }
}
