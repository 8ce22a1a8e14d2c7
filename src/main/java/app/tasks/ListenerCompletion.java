/*
 * Completion handler that delivers a successful task's result to one success listener on a chosen
 * executor, and that can be detached. dispatch ignores tasks that did not succeed. It also returns
 * early if the listener was already cleared under the lock. The static accessors expose the lock
 * and listener to other classes in the package.
 */
package app.tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class ListenerCompletion<TResult> implements CompletionHandler<TResult> {
    private final Executor executor;
    private final Object lock = new Object();
    /**
     * clearListener sets this to null, and dispatch checks it under the lock before scheduling.
     */
    @GuardedBy("mLock")
    @Nullable
    private SuccessListener<? super TResult> listener;

    public ListenerCompletion(Executor executor, SuccessListener<? super TResult> successListener) {
        this.executor = executor;
        this.listener = successListener;
    }

    @Override
    public final void clearListener() {
        synchronized (this.lock) {
            this.listener = null;
        }
    }

    @Override
    public final void dispatch(Task<TResult> task) {
        // Failed, canceled or incomplete tasks produce no call at all.
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new SuccessListenerRunnable(this, task));
        }
    }

    static Object getLock(ListenerCompletion completion) {
        return completion.lock;
    }

    static SuccessListener getListener(ListenerCompletion completion) {
        return completion.listener;
    }
}
