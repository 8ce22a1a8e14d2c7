/*
 * Runnable wrapper that sets the running thread to the default priority, 0, and then runs the
 * wrapped task on the same thread.
 */
package com.google.android.gms.common.util.p;

final class d implements Runnable {
    private final Runnable try_;

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(0);
        this.try_.run();
    }

    public d(Runnable delegate, int priority) {
        this.try_ = delegate;
    }
}
