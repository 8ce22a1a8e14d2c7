/*
 * Calls the owner's CompleteListener with the finished task on the executor's thread. It holds the
 * owner's lock, so a concurrent clearListener waits and a cleared listener is skipped.
 */
package app.tasks;

final class CompleteListenerRunnable implements Runnable {

    final CompleteListenerTask owner;
    final Task task;

    @Override
    public final void run() {
        synchronized (CompleteListenerTask.getLock(this.owner)) {
            if (CompleteListenerTask.getListener(this.owner) != null) {
                CompleteListenerTask.getListener(this.owner).onComplete(this.task);
            }
        }
    }

    CompleteListenerRunnable(CompleteListenerTask completeListenerTask, Task task) {
        this.owner = completeListenerTask;
        this.task = task;
    }
}
