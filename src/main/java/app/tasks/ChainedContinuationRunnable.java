/*
 * Runs a continuation on the completed task and links the task it returns to the owner's result
 * source. A failure thrown by the continuation, or a null task, completes the source with an
 * exception. Otherwise the owner is registered for success, failure and cancellation of the
 * returned task, so whichever outcome it reaches flows into the source.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ChainedContinuationRunnable implements Runnable {

    final ChainedContinuationTask owner;
    final Task task;

    @Override
    public final void run() {
        Task task;
        try {
            task = (Task) ChainedContinuationTask.getContinuation(this.owner).apply(this.task);
        } catch (TaskException taskException) {
            // report the wrapped cause rather than the wrapper when it is an Exception
            if (taskException.getCause() instanceof Exception) {
                ChainedContinuationTask.getTaskSource(this.owner).setException((Exception) taskException.getCause());
            } else {
                ChainedContinuationTask.getTaskSource(this.owner).setException(taskException);
            }
            return;
        } catch (Exception e) {
            ChainedContinuationTask.getTaskSource(this.owner).setException(e);
            return;
        }
        // A null task would leave nothing to listen to, so the source is failed with a
        // NullPointerException through owner.onFailure.
        if (task == null) {
            this.owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        Executor executor = Tasks.immediateExecutor;
        task.addOnSuccessListenerOn(executor, this.owner);
        task.addOnFailureListener(executor, this.owner);
        task.addOnCanceledListener(executor, this.owner);
    }

    ChainedContinuationRunnable(ChainedContinuationTask chainedContinuationTask, Task task) {
        this.owner = chainedContinuationTask;
        this.task = task;
    }
}
