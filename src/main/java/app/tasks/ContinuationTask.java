/*
 * Runs a continuation that returns a value rather than a task. dispatch hands each finished task,
 * whatever its outcome, to a ContinuationRunnable on the executor. taskSource is typed to the
 * continuation's result type, and the static accessors expose continuation and taskSource within
 * the package. clearListener always throws, so this handler cannot be detached.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinuationTask<TResult,TContinuationResult> implements CompletionHandler<TResult> {

    private final Continuation<TResult,TContinuationResult> continuation;
    private final Executor executor;
    private final TaskImpl<TContinuationResult> taskSource;

    @Override
    public final void clearListener() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void dispatch(Task<TResult> task) {
        this.executor.execute(new ContinuationRunnable(this, task));
    }

    public ContinuationTask(Executor executor, Continuation<TResult,TContinuationResult> continuation, TaskImpl<TContinuationResult> taskSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }

    static TaskImpl getTaskSource(ContinuationTask continuationTask) {
        return continuationTask.taskSource;
    }

    static Continuation getContinuation(ContinuationTask continuationTask) {
        return continuationTask.continuation;
    }
}
