/*
 * Handles a continuation whose result is itself a task. dispatch runs ChainedContinuationRunnable
 * on the executor for the first task. That runnable registers this object on the second task, and
 * the three listener callbacks copy its result, exception or cancellation into taskSource. The
 * handler cannot be detached, because clearListener always throws.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ChainedContinuationTask<TResult,TContinuationResult> implements SuccessListener<TContinuationResult>, FailureListener, CancelListener, CompletionHandler {

    private final Continuation<TResult,Task<TContinuationResult>> continuation;
    private final Executor executor;
    private final TaskImpl<TContinuationResult> taskSource;

    @Override
    public final void clearListener() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onCancelled() {
        this.taskSource.trySetCancelled();
    }

    @Override
    public final void onFailure(Exception e) {
        this.taskSource.setException(e);
    }

    @Override
    public final void dispatch(Task task) {
        // There is no status check here, so the continuation receives the task whether it
        // succeeded, failed or was canceled.
        this.executor.execute(new ChainedContinuationRunnable(this, task));
    }

    @Override
    public final void onSuccess(TContinuationResult tcontinuationresult) {
        this.taskSource.setResult(tcontinuationresult);
    }

    public ChainedContinuationTask(Executor executor, Continuation<TResult,Task<TContinuationResult>> continuation, TaskImpl<TContinuationResult> taskSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }

    static TaskImpl getTaskSource(ChainedContinuationTask chainedContinuationTask) {
        return chainedContinuationTask.taskSource;
    }

    static Continuation getContinuation(ChainedContinuationTask chainedContinuationTask) {
        return chainedContinuationTask.continuation;
    }
}
