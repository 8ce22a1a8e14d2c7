/*
 * ThreadFactory that names threads with a base name plus a running index. Each task is wrapped in
 * d so its thread priority is set before the task runs.
 */
package com.google.android.gms.common.util.p;

import com.google.android.gms.common.internal.r;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class c implements ThreadFactory {
    private final ThreadFactory for_;
    private final String do_;
    private final AtomicInteger if__2;

    public c(String name) {
        this.if__2 = new AtomicInteger();
        this.for_ = Executors.defaultThreadFactory();
        r.catch_(name, "Name must not be null");
        this.do_ = name;
    }

    @Override
    public final Thread newThread(Runnable command) {
        Thread thread = this.for_.newThread(new d(command, 0));
        String name = this.do_;
        // getAndIncrement gives each concurrent call its own index starting at 0, so a factory
        // named "io" yields "io[0]", "io[1]" and so on.
        int threadNumber = this.if__2.getAndIncrement();
        thread.setName(name + "[" + threadNumber + "]");
        return thread;
    }
}
