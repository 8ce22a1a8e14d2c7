package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;
import com.google.android.gms.common.api.internal.s;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play services' GoogleApi: builds its API's client once, connects it when a call
 * comes and runs the call's RemoteCall with the client and a task source (else_ = doRead,
 * try_ = doWrite). A failed connection fails the waiting calls with an ApiException.
 */
public class e_2<O extends com.google.android.gms.common.api.a.d> {
    private final Context context;
    private final com.google.android.gms.common.api.a<O> api;
    private final O options;
    private final List<TaskCompletionSource<?>> pending = new ArrayList<>();
    private com.google.android.gms.common.internal.c<?> client;

    protected e_2(Context context, com.google.android.gms.common.api.a<O> api, O options, a settings) {
        this.context = context;
        this.api = api;
        this.options = options;
    }

    protected final <R> Task<R> else_(s call) {
        return run(call);
    }

    protected final <R> Task<R> try_(s call) {
        return run(call);
    }

    private synchronized com.google.android.gms.common.internal.c<?> client() {
        if (client == null) {
            Listener listener = new Listener();
            client = (com.google.android.gms.common.internal.c<?>) api.builder.new_(context, Looper.getMainLooper(),
                    new com.google.android.gms.common.internal.e_2(null, Collections.emptySet()), options, listener, listener);
        }
        return client;
    }

    private <R> Task<R> run(s call) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        com.google.android.gms.common.internal.c<?> connected = client();
        synchronized (this) {
            pending.add(source);
        }
        connected.connect(() -> {
            synchronized (this) {
                pending.remove(source);
            }
            try {
                call.run(connected, source);
            } catch (RuntimeException e) {
                source.trySetException(e);
            }
        });
        return source.getTask();
    }

    private final class Listener implements f_2.b, f_2.c {
        @Override
        public void try_(Bundle connectionHint) {
        }

        @Override
        public void for_(int cause) {
        }

        @Override
        public void new_(com.google.android.gms.common.b result) {
            List<TaskCompletionSource<?>> failed;
            synchronized (e_2.this) {
                failed = new ArrayList<>(pending);
                pending.clear();
            }
            for (TaskCompletionSource<?> source : failed) {
                source.trySetException(new b(new Status(result.this_())));
            }
        }
    }

    /** GoogleApi.Settings; for_ = DEFAULT_SETTINGS. */
    public static final class a {
        public static final a for_ = new a();

        private a() {
        }
    }
}
