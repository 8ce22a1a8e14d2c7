package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' BaseGmsClient: binds the services package's service by the start
 * action, turns the binder into the service interface and tells the callbacks. Member names are
 * the ones the tree overrides and calls.
 */
public abstract class c<T extends IInterface> {
    private final Context context;
    private final Handler handler;
    private final int serviceId;
    private final com.google.android.gms.common.api.internal.f_2 callbacks;
    private final com.google.android.gms.common.api.internal.m failedListener;
    private final List<Runnable> waiting = new ArrayList<>();
    private ServiceConnection connection;
    private T service;
    private boolean connecting;

    protected c(Context context, Looper looper, int serviceId, com.google.android.gms.common.api.internal.f_2 callbacks,
            com.google.android.gms.common.api.internal.m failedListener) {
        this.context = context;
        this.handler = new Handler(looper);
        this.serviceId = serviceId;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /** createServiceInterface */
    protected abstract T switch_(IBinder binder);

    /** getServiceDescriptor */
    protected abstract String protected_();

    /** getStartServiceAction */
    protected abstract String transient_();

    /** getMinApkVersion */
    public int catch_() {
        return 0;
    }

    /** getApiFeatures */
    public com.google.android.gms.common.d[] extends_() {
        return new com.google.android.gms.common.d[0];
    }

    /** getGetServiceRequestExtraArgs */
    protected Bundle continue_() {
        return new Bundle();
    }

    /** requiresSignIn */
    public boolean return_() {
        return false;
    }

    /** usesClientTelemetry */
    public boolean i() {
        return false;
    }

    /** getUseDynamicLookup */
    protected boolean synchronized_() {
        return false;
    }

    public final Context getContext() {
        return context;
    }

    public final int getServiceId() {
        return serviceId;
    }

    /** Binds the service; work runs once it is connected, on the client's looper. */
    public final synchronized void connect(Runnable whenConnected) {
        if (service != null) {
            handler.post(whenConnected);
            return;
        }
        waiting.add(whenConnected);
        if (connecting) {
            return;
        }
        connecting = true;
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                List<Runnable> ready;
                synchronized (c.this) {
                    service = switch_(binder);
                    connecting = false;
                    ready = new ArrayList<>(waiting);
                    waiting.clear();
                }
                if (callbacks != null) {
                    callbacks.try_(null);
                }
                for (Runnable runnable : ready) {
                    runnable.run();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                synchronized (c.this) {
                    service = null;
                }
                if (callbacks != null) {
                    callbacks.for_(1);
                }
            }
        };
        Intent intent = new Intent(transient_()).setPackage(com.google.android.gms.common.e_2.PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connecting = false;
            waiting.clear();
            if (failedListener != null) {
                failedListener.new_(new com.google.android.gms.common.b(1));
            }
        }
    }

    public final synchronized boolean isConnected() {
        return service != null;
    }

    public final synchronized void disconnect() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }

    /** checkConnected */
    protected final synchronized void static_() {
        if (service == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    /** getService */
    public final synchronized T interface_() {
        static_();
        return service;
    }
}
