/*
 * Process-wide tracker that binds and unbinds services through a Context. Before binding, it
 * refuses targets whose package is stopped. Connections that are not u1 instances are stored in a
 * shared concurrent map while their bind succeeds, so for_ can later unbind the stored instance
 * and drop the entry. u1 connections bypass the map entirely. The singleton comes from if__2, and
 * unbind errors of the three caught kinds are swallowed.
 */
package com.google.android.gms.common.p;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.internal.r;
import com.google.android.gms.common.internal.u1;
import com.google.android.gms.common.util.k_2;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

public class a {
    private static final Object if__2 = new Object();
    @Nullable
    private static volatile a for_;
    public ConcurrentHashMap<ServiceConnection, ServiceConnection> do_;

    private a() {
        this.do_ = new ConcurrentHashMap();
    }

    /**
     * A missing target package is ignored here, so binding still goes ahead; only a package whose
     * ApplicationInfo has the stopped flag makes this return false without binding.
     */
    private final boolean case_(@SuppressWarnings("unused") Context context, @SuppressWarnings("unused") String callerName, Intent intent, ServiceConnection connection, int flags, @SuppressWarnings("unused") boolean calledFromProvider, @Nullable Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);

            try {
                ApplicationInfo applicationInfo = com.google.android.gms.common.q.c.do_(context).if__2(packageName, 0);
                // ApplicationInfo.FLAG_STOPPED
                if ((applicationInfo.flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        boolean success;
        // u1 connections skip the map, so for_ later unbinds them directly.
        if (else_(connection)) {
            // putIfAbsent keeps the first registered instance; a different object equal to it only
            // triggers a warning, and the stored one is kept.
            ServiceConnection existingConnection = this.do_.putIfAbsent(connection, connection);
            if (existingConnection != null && connection != existingConnection) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection, callerName, intent.getAction()));
            }

            success = false;

            // The finally block removes the entry when bindService returned false or threw, so a
            // failed bind leaves no stale mapping for for_ to find.
            try {
                success = goto_(context, intent, connection, flags, executor);
            } finally {
                if (!success) {
                    do_.remove(connection, connection);
                }
            }

        } else {
            success = goto_(context, intent, connection, flags, executor);
        }

        return success;
    }

    private static boolean else_(ServiceConnection connection) {
        return !(connection instanceof u1);
    }

    private static final boolean goto_(Context context, Intent intent, ServiceConnection connection, int flags, @Nullable Executor executor) {
        // The executor overload is used only when k_2.break_() is true and an executor was given;
        // otherwise the classic overload runs and any executor is ignored.
        return  k_2.break_() && executor != null ? context.bindService(intent, flags, executor, connection) : context.bindService(intent, connection, flags);
    }

    /**
     * Double-checked locking on the volatile field ensures only one instance is created even when
     * first calls race.
     */
    public static a if__2() {
        if (for_ == null) {
            synchronized(if__2) {
                if (for_ == null) {
                    for_ = new a();
                }
            }
        }

        a inst = for_;
        r.break_(inst);
        return inst;
    }

    /**
     * Unbinding a connection that is unknown or already unbound throws one of these exceptions;
     * swallowing them lets for_ still clean up its map.
     */
    private static void try_(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
        }

    }

    /**
     * Uses the context's class name as the caller name and binds without an executor.
     */
    public boolean do_(Context context, Intent intent, ServiceConnection connection, int flags) {
        return this.case_(context, context.getClass().getName(), intent, connection, flags, true, (Executor)null);
    }

    /**
     * For a tracked connection, the instance stored in the map is unbound, and the finally block
     * drops the entry even if unbinding throws something uncaught.
     */
    public void for_(Context context, ServiceConnection connection) {
        if (else_(connection) && this.do_.containsKey(connection)) {
            try {
                try_(context, this.do_.get(connection));
            } finally {
                this.do_.remove(connection);
            }
        } else {
            try_(context, connection);
        }

    }

    public final boolean new_(Context context, String callerName, Intent intent, ServiceConnection connection, int flags, @Nullable Executor executor) {
        return case_(context, callerName, intent, connection, flags, true, executor);
    }
}
