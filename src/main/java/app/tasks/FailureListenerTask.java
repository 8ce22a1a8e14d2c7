/*
 * Forwards a failed task to one FailureListener through the executor. It shares a private lock
 * with FailureListenerRunnable through the static accessors, so the listener can be cleared
 * concurrently.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class FailureListenerTask<TResult> implements CompletionHandler<TResult> {

    private final Executor executor;
    private final Object lock = new Object();
    @GuardedBy("mLock")
    @Nullable
    private FailureListener listener;

    @Override
    public final void clearListener() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void dispatch(Task<TResult> task) {
        // Failure means neither successful nor canceled. A canceled task has isSuccessful false
        // but isCanceled true, so it is skipped here; CanceledListenerTask handles that case.
        if (!task.isSuccessful() && !task.isCanceled()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new FailureListenerRunnable(this, task));
        }
    }

    public FailureListenerTask(Executor executor, FailureListener failureListener) {
        this.executor = executor;
        this.listener = failureListener;
    }

    static Object getLock(FailureListenerTask failureListenerTask) {
        return failureListenerTask.lock;
    }

    static FailureListener getListener(FailureListenerTask failureListenerTask) {
        return failureListenerTask.listener;
    }
}
