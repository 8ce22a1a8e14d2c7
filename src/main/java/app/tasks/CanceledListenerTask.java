/*
 * Forwards cancellation of a task to one CancelListener on a given executor; other outcomes are
 * ignored. clearListener and CanceledListenerRunnable share the lock, so once clearListener
 * returns, no later callback reaches the listener.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CanceledListenerTask<TResult> implements CompletionHandler<TResult> {

    private final Object lock = new Object();
    private final Executor executor;
    @Nullable
    @GuardedBy("mLock")
    private CancelListener listener;

    public CanceledListenerTask(Executor executor, CancelListener cancelListener) {
        this.executor = executor;
        this.listener = cancelListener;
    }

    @Override
    public final void clearListener() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void dispatch(Task<TResult> task) {
        // Only canceled tasks are forwarded. The null check under the lock skips scheduling when
        // the listener was already cleared, and the runnable checks again because clearing can
        // happen before it runs.
        if (task.isCanceled()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new CanceledListenerRunnable(this));
        }
    }

    static Object getLock(CanceledListenerTask canceledListenerTask) {
        return canceledListenerTask.lock;
    }

    static CancelListener getListener(CanceledListenerTask canceledListenerTask) {
        return canceledListenerTask.listener;
    }
}
