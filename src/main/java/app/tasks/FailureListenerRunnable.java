/*
 * Delivers a failed task's exception to the owner's FailureListener on the executor's thread. The
 * exception is read when the runnable runs, under the owner's lock, so a concurrent clear waits
 * and a cleared listener is skipped.
 */
package app.tasks;

final class FailureListenerRunnable implements Runnable {

    final FailureListenerTask owner;
    final Task task;

    @Override
    public final void run() {
        synchronized (FailureListenerTask.getLock(this.owner)) {
            if (FailureListenerTask.getListener(this.owner) != null) {
                FailureListener listener = FailureListenerTask.getListener(this.owner);
                Exception exception = this.task.getException();
                com.google.android.gms.common.internal.r.break_(exception);
                listener.onFailure(exception);
            }
        }
    }

    FailureListenerRunnable(FailureListenerTask failureListenerTask, Task task) {
        this.owner = failureListenerTask;
        this.task = task;
    }
}
