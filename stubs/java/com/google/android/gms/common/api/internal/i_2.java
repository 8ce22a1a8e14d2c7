package com.google.android.gms.common.api.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Play services' LifecycleFragment: keeps named LifecycleCallbacks for one activity
 * and calls their catch_ (onStop) when the activity stops. It follows the activity through the
 * application's lifecycle callbacks instead of a headless fragment.
 */
public final class i_2 implements Application.ActivityLifecycleCallbacks {
    private static final Map<Activity, i_2> holders = new WeakHashMap<>();
    private final Map<String, LifecycleCallback> callbacks = new HashMap<>();

    static synchronized i_2 forActivity(Activity activity) {
        i_2 holder = holders.get(activity);
        if (holder == null) {
            holder = new i_2();
            holders.put(activity, holder);
            activity.getApplication().registerActivityLifecycleCallbacks(holder);
        }
        return holder;
    }

    /** getCallbackOrNull */
    public synchronized <T extends LifecycleCallback> T while_(String key, Class<T> type) {
        return type.cast(callbacks.get(key));
    }

    /** addCallback */
    public synchronized void else_(String key, LifecycleCallback callback) {
        // A key already in use just replaces its old callback in this stub, unlike Play services,
        // which throws IllegalArgumentException.
        callbacks.put(key, callback);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (holders.get(activity) != this) {
            return;
        }
        LifecycleCallback[] current;
        synchronized (this) {
            current = callbacks.values().toArray(new LifecycleCallback[0]);
        }
        for (LifecycleCallback callback : current) {
            callback.catch_();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destruction only drops the holder here, and callbacks get no onDestroy, unlike Play
        // services, whose lifecycle fragment forwards it.
        synchronized (i_2.class) {
            if (holders.get(activity) == this) {
                holders.remove(activity);
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
