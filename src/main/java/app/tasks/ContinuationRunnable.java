/*
 * Applies a Continuation to a finished antecedent task and settles the continuation task's source
 * with the returned value, the thrown exception, or cancellation.
 */
package app.tasks;

final class ContinuationRunnable implements Runnable {

    final ContinuationTask continuationTask;
    final Task task;

    @Override
    public final void run() {
        // A canceled antecedent cancels the dependent task without calling the continuation.
        // trySetCancelled ignores a source that is already complete.
        if (this.task.isCanceled()) {
            ContinuationTask.getTaskSource(continuationTask).trySetCancelled();
            return;
        }
        Object result;
        try {
            result = ContinuationTask.getContinuation(continuationTask).apply(this.task);
        } catch (TaskException taskException) {
            // report the wrapped cause rather than the wrapper when it is an Exception
            if (taskException.getCause() instanceof Exception) {
                ContinuationTask.getTaskSource(continuationTask).setException((Exception) taskException.getCause());
            } else {
                ContinuationTask.getTaskSource(continuationTask).setException(taskException);
            }
            return;
        } catch (Exception e) {
            ContinuationTask.getTaskSource(continuationTask).setException(e);
            return;
        }
        // This point is reached only if apply returned normally. A null value is stored as a
        // successful null result.
        ContinuationTask.getTaskSource(continuationTask).setResult(result);
    }

    ContinuationRunnable(ContinuationTask continuationTask, Task task) {
        this.continuationTask = continuationTask;
        this.task = task;
    }
}
