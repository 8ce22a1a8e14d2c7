package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseIntArray;
import com.google.android.gms.common.api.Status;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Play services' GoogleApiManager: one per application, it keeps the tree's per-API
 * connection (l1) for each API key, hands each GoogleApi call to it on the main looper and runs
 * the timers that l1 posts (9 resume, 11 resume timeout, 12 idle, 15 feature retry, 16 feature
 * timeout, 19 end of the telemetry pause). No activity takes part in resolving failures here.
 */
public final class g_2 implements Handler.Callback {
    /** Fails queued calls when a connection is shut down. */
    public static final Status import_ = new Status(4, "The API connection was shut down while the call waited.");
    private static final Status signInRequired = new Status(4, "This API call needs a signed-in user.");
    private static final Object lock = new Object();
    private static g_2 instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private final Map<b<?>, l1<?>> connections = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final AvailabilityCache availability = new AvailabilityCache();
    private boolean telemetryPaused;

    private g_2(Context context) {
        this.context = context;
    }

    /** The application's manager. */
    public static g_2 do_(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (lock) {
            if (instance == null || instance.context != application) {
                instance = new g_2(application);
            }
            return instance;
        }
    }

    public int nextId() {
        return ids.getAndIncrement();
    }

    /** Hands the call to the API's connection, made on first use. */
    public void enqueue(com.google.android.gms.common.api.e_2<?> api, v2 call) {
        handler.post(() -> {
            l1<?> connection = connections.get(api.const_());
            if (connection == null) {
                connection = new l1<>(this, api);
                connections.put(api.const_(), connection);
            }
            connection.volatile_(call);
        });
    }

    l1<?> connection(b<?> key) {
        return connections.get(key);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 19) {
            telemetryPaused = false;
            return true;
        }
        Object key = message.obj instanceof n1 ? ((n1) message.obj).key : message.obj;
        l1<?> connection = connections.get(key);
        if (connection == null) {
            return false;
        }
        switch (message.what) {
            case 9:
                connection.instanceof_();
                return true;
            case 11:
                connection.a();
                return true;
            case 12:
                connection.do_();
                return true;
            case 15:
                l1.package__2(connection, (n1) message.obj);
                return true;
            case 16:
                l1.private_(connection, (n1) message.obj);
                return true;
            default:
                return false;
        }
    }

    /** Shows the user a fix for a failed connection; this stand-in has no notification to show. */
    public boolean goto_(com.google.android.gms.common.b result, int apiId) {
        return false;
    }

    static Handler native_(g_2 manager) {
        return manager.handler;
    }

    static Context import_(g_2 manager) {
        return manager.context;
    }

    /** Delay before a suspended connection or a feature wait tries again. */
    static long super_(g_2 manager) {
        return 5000L;
    }

    /** Delay after which a resume or a feature wait gives up. */
    static long throw_(g_2 manager) {
        return 120000L;
    }

    /** Idle time after which an unused connection is closed. */
    static long while_(g_2 manager) {
        return 10000L;
    }

    static AvailabilityCache extends_(g_2 manager) {
        return manager.availability;
    }

    static com.google.android.gms.common.e_2 public_(g_2 manager) {
        return com.google.android.gms.common.e_2.else_();
    }

    /** Failures and missing features may wait for an update of the services before calls fail. */
    static boolean case_(g_2 manager) {
        return true;
    }

    /** No activity-bound helper resolves failures here. */
    static ResolutionHelper switch_(g_2 manager) {
        return null;
    }

    static Set<b<?>> continue_(g_2 manager) {
        return Collections.emptySet();
    }

    /** Pauses telemetry logging after its client failed to connect (message 19 ends it). */
    static void strictfp_(g_2 manager, boolean paused) {
        manager.telemetryPaused = paused;
    }

    static Object private_() {
        return lock;
    }

    /** The status a call fails with when its API could not connect. */
    static Status static_(b<?> key, com.google.android.gms.common.b result) {
        return new Status(17, "API: " + key.name() + " is not available on this device. Connection failed with: " + result.this_());
    }

    static Status return_() {
        return signInRequired;
    }

    /** Takes a connection failure in an activity's place. */
    interface ResolutionHelper {
        void native_(com.google.android.gms.common.b result, int apiId);
    }

    /** Availability of the services package per minimum version, until for_() clears it. */
    static final class AvailabilityCache {
        private final SparseIntArray results = new SparseIntArray();

        void for_() {
            results.clear();
        }

        int if__2(Context context, com.google.android.gms.common.api.a.f_2 client) {
            int minVersion = client.catch_();
            int result = results.get(minVersion, -1);
            if (result == -1) {
                result = com.google.android.gms.common.e_2.else_().this_(context, minVersion);
                results.put(minVersion, result);
            }
            return result;
        }
    }
}
