package com.google.android.gms.common.api.internal;

import android.app.Activity;

/**
 * Stand-in for Play services' LifecycleCallback: a callback kept by an activity's lifecycle
 * holder (try_) and told when the activity stops (catch_ = onStop).
 */
public abstract class LifecycleCallback {
    protected final i_2 try_;

    protected LifecycleCallback(i_2 fragment) {
        this.try_ = fragment;
    }

    /** getFragment: the holder for this activity. */
    public static i_2 for_(Activity activity) {
        return i_2.forActivity(activity);
    }

    public void catch_() {
    }
}
