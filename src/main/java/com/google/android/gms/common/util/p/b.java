/*
 * ThreadFactory that gives every thread it creates the same fixed name. Each task is wrapped in d
 * so the thread sets its priority before the task runs.
 */
package com.google.android.gms.common.util.p;

import com.google.android.gms.common.internal.r;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class b implements ThreadFactory {
    private final ThreadFactory if__2;
    private final String do_;

    public b(String name) {
        this.if__2 = Executors.defaultThreadFactory();
        r.catch_(name, "Name must not be null");
        this.do_ = name;
    }

    @Override
    public final Thread newThread(Runnable command) {
        Thread thread = this.if__2.newThread(new d(command, 0));
        // All threads share this one name; c adds a counter to tell them apart.
        thread.setName(this.do_);
        return thread;
    }
}
