/*
 * A concrete task that stores one outcome (a result, an exception or cancellation) and runs queued
 * handlers once that outcome is set. Each registration method enqueues a handler and then drains
 * the queue if the task is already complete. Each completion method sets state under the lock and
 * then drains. As a result, a handler added before or after completion is still dispatched. A task
 * completes at most once: set methods throw on a second attempt, and try methods return false.
 * Getters read state under the same lock.
 */
package app.tasks;

import android.app.Activity;

import com.google.android.gms.common.internal.r;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class TaskImpl<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final ListenerQueue<TResult> listeners = new ListenerQueue();
    /**
     * Volatile so isCanceled can read it without the lock. It is only written under the lock,
     * together with complete.
     */
    private volatile boolean cancelled;
    @GuardedBy("mLock")
    private boolean complete;
    @GuardedBy("mLock")
    private Exception exception;
    @GuardedBy("mLock")
    private TResult result;

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The cast is erased, so the original throwable propagates unchanged, checked or not. The
        // declared return type lets callers write throw rethrowUnchecked(th).
        throw (T) th;
    }

    public TaskImpl() {
    }

    @GuardedBy("mLock")
    private final void throwIfCanceled() {
        if (this.cancelled) {
            throw new CancellationException("Task is already canceled.");
        }
    }

    @GuardedBy("mLock")
    private final void checkNotComplete() {
        if (this.complete) {
            throw DuplicateCompletionException.of(this);
        }
    }

    /**
     * Checks complete under the lock but drains outside it, so a handler registered after
     * completion is dispatched without waiting for another setter.
     */
    private final void dispatchIfComplete() {
        synchronized (this.lock) {
            if (!this.complete) {
                return;
            }
        }
        this.listeners.drain(this);
    }

    @GuardedBy("mLock")
    private final void checkComplete() {
        r.const_(this.complete, "Task is not yet complete");
    }

    @Override
    public final Task<TResult> addOnCanceledListener(Executor executor, CancelListener cancelListener) {
        this.listeners.enqueue(new CanceledListenerTask(executor, cancelListener));
        dispatchIfComplete();
        return this;
    }

    @Override
    public final Task<TResult> addOnFailureListenerActivity(Activity activity, FailureListener failureListener) {
        // The activity variant always uses Tasks.backgroundExecutor, which posts to the main
        // thread.
        FailureListenerTask failureListenerTask = new FailureListenerTask(Tasks.backgroundExecutor, failureListener);
        this.listeners.enqueue(failureListenerTask);
        // The lifecycle callback holds only a weak reference, so the listener queue keeps the
        // handler alive until it is dispatched.
        TaskStopCallback.forActivity(activity).register(failureListenerTask);
        dispatchIfComplete();
        return this;
    }

    @Override
    public final Task<TResult> addOnCompleteListenerOn(Executor executor, CompleteListener<TResult> completeListener) {
        this.listeners.enqueue(new CompleteListenerTask(executor, completeListener));
        dispatchIfComplete();
        return this;
    }

    @Override
    public final Task<TResult> addOnCompleteListener(CompleteListener<TResult> completeListener) {
        return addOnCompleteListenerOn(Tasks.backgroundExecutor, completeListener);
    }

    @Override
    public final Task<TResult> addOnFailureListener(Executor executor, FailureListener failureListener) {
        this.listeners.enqueue(new FailureListenerTask(executor, failureListener));
        dispatchIfComplete();
        return this;
    }

    @Override
    public final Task<TResult> addOnSuccessListenerOn(Executor executor, SuccessListener<? super TResult> successListener) {
        this.listeners.enqueue(new ListenerCompletion(executor, successListener));
        dispatchIfComplete();
        return this;
    }

    @Override
    public final Task<TResult> addOnSuccessListener(SuccessListener<? super TResult> successListener) {
        return addOnSuccessListenerOn(Tasks.backgroundExecutor, successListener);
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWithTask(
            Continuation<TResult, Task<TContinuationResult>> continuation) {
        return continueWithTaskOn(Tasks.backgroundExecutor, continuation);
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> onSuccessTask(Executor executor,
                                                                         SuccessContinuation<TResult, TContinuationResult> successContinuation) {
        // The returned task is separate and is settled only through the forwarder's listener
        // callbacks.
        TaskImpl taskImpl = new TaskImpl();
        this.listeners.enqueue(new ContinuationForwarder(executor, successContinuation, taskImpl));
        dispatchIfComplete();
        return taskImpl;
    }

    @Override
    public final Exception getException() {
        Exception exception;
        synchronized (this.lock) {
            exception = this.exception;
        }
        return exception;
    }

    @Override
    public final TResult getResult() {
        TResult result;
        synchronized (this.lock) {
            // Order matters: an incomplete task fails this check before cancellation is tested,
            // and a canceled task throws CancellationException rather than TaskException.
            checkComplete();
            throwIfCanceled();
            if (this.exception != null) {
                throw new TaskException(this.exception);
            }
            result = this.result;
        }
        return result;
    }

    @Override
    public final <X extends Throwable> TResult getResultOf(Class<X> cls) {
        try {
            synchronized (this.lock) {
                checkComplete();
                throwIfCanceled();
                // isInstance is false for a null exception, so success falls through to the
                // result. For example, with cls set to IOException, a stored FileNotFoundException
                // is thrown as is, while a stored IllegalStateException is wrapped in
                // TaskException.
                if (cls.isInstance(this.exception)) {
                    throw cls.cast(this.exception);
                } else if (this.exception != null) {
                    throw new TaskException(this.exception);
                } else {
                    return this.result;
                }
            }
        } catch (Throwable th) {
            // Everything thrown inside the block, including CancellationException and cls itself,
            // is rethrown unchanged without a throws clause.
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public final boolean isCanceled() {
        // Read without the lock, relying on the volatile field.
        return this.cancelled;
    }

    @Override
    public final boolean isComplete() {
        boolean z;
        synchronized (this.lock) {
            z = this.complete;
        }
        return z;
    }

    @Override
    public final boolean isSuccessful() {
        boolean z = true;
        synchronized (this.lock) {
            // For example, a canceled task has complete and cancelled both true, so it is complete
            // but not successful.
            if (!this.complete || this.cancelled || this.exception != null) {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWith(
            Continuation<TResult, TContinuationResult> continuation) {
        return continueWithOn(Tasks.backgroundExecutor, continuation);
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWithOn(Executor executor,
                                                                          Continuation<TResult, TContinuationResult> continuation) {
        TaskImpl taskImpl = new TaskImpl();
        // This task's outcome reaches the new task only through the queued handler.
        this.listeners.enqueue(new ContinuationTask(executor, continuation, taskImpl));
        dispatchIfComplete();
        return taskImpl;
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWithTaskOn(Executor executor,
                                                                              Continuation<TResult, Task<TContinuationResult>> continuation) {
        TaskImpl taskImpl = new TaskImpl();
        this.listeners.enqueue(new ChainedContinuationTask(executor, continuation, taskImpl));
        dispatchIfComplete();
        return taskImpl;
    }

    public final void setException(Exception exception) {
        r.catch_(exception, "Exception must not be null");
        synchronized (this.lock) {
            // Throws before any state changes if the task is already complete, so the first
            // outcome wins and listeners are not drained a second time.
            checkNotComplete();
            this.complete = true;
            this.exception = exception;
        }
        // Drained after the lock is released, so handlers run without holding it.
        this.listeners.drain(this);
    }

    public final void setResult(TResult tResult) {
        synchronized (this.lock) {
            checkNotComplete();
            this.complete = true;
            this.result = tResult;
        }
        this.listeners.drain(this);
    }

    /**
     * Cancellation counts as completion: a later setResult or setException throws, and getResult
     * throws CancellationException.
     */
    public final boolean trySetCancelled() {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.cancelled = true;
        }
        this.listeners.drain(this);
        return true;
    }

    public final boolean trySetException(Exception exception) {
        r.catch_(exception, "Exception must not be null");
        synchronized (this.lock) {
            // Same as setException, but returns false instead of throwing when the task is already
            // complete.
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.exception = exception;
        }
        this.listeners.drain(this);
        return true;
    }

    public final boolean trySetResult(TResult tResult) {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.result = tResult;
        }
        this.listeners.drain(this);
        return true;
    }
}
