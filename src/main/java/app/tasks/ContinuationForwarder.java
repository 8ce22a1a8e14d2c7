/*
 * Bridges a success continuation into a new task, result. When the source task completes, dispatch
 * passes this forwarder and the source task to a runnable on the given executor. The three
 * listener callbacks copy the chained task's success, failure or cancellation into result.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinuationForwarder<TResult, TContinuationResult>
        implements SuccessListener<TContinuationResult>, FailureListener, CancelListener, CompletionHandler {
    private final Executor executor;
    private final SuccessContinuation<TResult, TContinuationResult> continuation;
    private final TaskImpl<TContinuationResult> result;

    public ContinuationForwarder(Executor executor, SuccessContinuation<TResult, TContinuationResult> continuation,
                                 TaskImpl<TContinuationResult> result) {
        this.executor = executor;
        this.continuation = continuation;
        this.result = result;
    }

    @Override
    public final void clearListener() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onCancelled() {
        // The try variant is used so that a cancellation arriving after result is already settled
        // returns false instead of throwing.
        this.result.trySetCancelled();
    }

    @Override
    public final void onFailure(Exception e) {
        // setException throws if result is already complete, so only one outcome may reach this
        // forwarder.
        this.result.setException(e);
    }

    @Override
    public final void dispatch(Task task) {
        this.executor.execute(new SuccessContinuationRunnable(this, task));
    }

    @Override
    public final void onSuccess(TContinuationResult tContinuationResult) {
        this.result.setResult(tContinuationResult);
    }

    static SuccessContinuation getContinuation(ContinuationForwarder forwarder) {
        return forwarder.continuation;
    }
}
