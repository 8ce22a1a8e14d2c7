/*
 * Runs the owner's continuation on a finished task's result, then registers the owner as the
 * success, failure and cancel listener of the task the continuation returns. Any exception or
 * cancellation thrown on the way goes straight to the owner instead.
 */
package app.tasks;

import java.util.concurrent.CancellationException;

final class SuccessContinuationRunnable implements Runnable {
    final Task task;
    final ContinuationForwarder owner;

    SuccessContinuationRunnable(ContinuationForwarder owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        Task taskThen;
        try {
            taskThen = (Task) ContinuationForwarder.getContinuation(this.owner).chain(this.task.getResult());
        } catch (TaskException e) {
            // A TaskException carrying an Exception cause reports that cause rather than the
            // wrapper.
            if (e.getCause() instanceof Exception) {
                this.owner.onFailure((Exception) e.getCause());
            } else {
                this.owner.onFailure(e);
            }
            return;
        } catch (CancellationException e2) {
            this.owner.onCancelled();
            return;
        } catch (Exception e3) {
            this.owner.onFailure(e3);
            return;
        }
        // A null continuation result fails with NullPointerException rather than registering
        // listeners.
        if (taskThen == null) {
            this.owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        taskThen.addOnSuccessListenerOn(Tasks.immediateExecutor, this.owner);
        taskThen.addOnFailureListener(Tasks.immediateExecutor, this.owner);
        taskThen.addOnCanceledListener(Tasks.immediateExecutor, this.owner);
    }
}
