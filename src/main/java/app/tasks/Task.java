/*
 * The public view of an asynchronous result. Callers query its completion state and outcome, and
 * register listeners or continuations that run on an executor once it finishes. Queries and the
 * success and failure registrations are abstract. Completion, cancellation and continuation
 * registrations default to throwing UnsupportedOperationException, so a subclass must override
 * each one it supports. TaskImpl overrides all of them.
 */
package app.tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    public Task<TResult> addOnCompleteListenerOn(Executor executor, CompleteListener<TResult> completeListener) {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public abstract Task<TResult> addOnSuccessListenerOn(Executor executor, SuccessListener<? super TResult> successListener);

    public abstract Exception getException();

    /**
     * In TaskImpl this throws if the task is incomplete or canceled, and wraps a stored failure in
     * TaskException.
     */
    public abstract TResult getResult();

    /**
     * Works like getResult, except that a stored exception of type cls is thrown as itself instead
     * of being wrapped.
     */
    public abstract <X extends Throwable> TResult getResultOf(Class<X> cls) ;

    public abstract boolean isComplete();

    public abstract boolean isCanceled();

    /**
     * True only when the task is complete, not canceled and has no exception.
     */
    public abstract boolean isSuccessful();

    public abstract Task<TResult> addOnSuccessListener(SuccessListener<? super TResult> successListener);

    /**
     * TaskImpl also registers this listener with the activity's lifecycle callback, which can
     * detach it later.
     */
    public abstract Task<TResult> addOnFailureListenerActivity(Activity activity, FailureListener failureListener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, FailureListener failureListener);

    public Task<TResult> addOnCanceledListener(Executor executor, CancelListener cancelListener) {
        throw new UnsupportedOperationException("addOnCanceledListener is not implemented");
    }

    public Task<TResult> addOnCompleteListener(CompleteListener<TResult> completeListener) {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation) {
        throw new UnsupportedOperationException("continueWith is not implemented");
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation) {
        throw new UnsupportedOperationException("continueWithTask is not implemented");
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTaskOn(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation) {
        throw new UnsupportedOperationException("continueWithTask is not implemented");
    }

    /**
     * Unlike the continueWith family, the continuation receives only the successful result, and it
     * returns a task to chain.
     */
    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(Executor executor,
                                                                         SuccessContinuation<TResult, TContinuationResult> successContinuation) {
        throw new UnsupportedOperationException("onSuccessTask is not implemented");
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithOn(Executor executor, Continuation<TResult, TContinuationResult> continuation) {
        throw new UnsupportedOperationException("continueWith is not implemented");
    }
}
