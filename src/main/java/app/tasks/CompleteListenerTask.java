/*
 * Hands every finished task, whatever its outcome, to one CompleteListener through the given
 * executor. The listener field is guarded by a private lock that CompleteListenerRunnable reaches
 * through the static accessors.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CompleteListenerTask<TResult> implements CompletionHandler<TResult> {

    private final Executor executor;
    private final Object lock = new Object();
    @GuardedBy("mLock")
    @Nullable
    private CompleteListener<TResult> listener;

    @Override
    public final void clearListener() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void dispatch(Task<TResult> task) {
        // Checking under the lock avoids scheduling a runnable for a cleared listener; the
        // runnable repeats the check because clearListener may run before it executes.
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        this.executor.execute(new CompleteListenerRunnable(this, task));
    }

    public CompleteListenerTask(Executor executor, CompleteListener<TResult> completeListener) {
        this.executor = executor;
        this.listener = completeListener;
    }

    static Object getLock(CompleteListenerTask completeListenerTask) {
        return completeListenerTask.lock;
    }

    static CompleteListener getListener(CompleteListenerTask completeListenerTask) {
        return completeListenerTask.listener;
    }
}
