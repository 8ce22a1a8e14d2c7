/*
 * Passes the task's result to the listener held by a ListenerCompletion. Like the other listener
 * runnables, it holds that owner's lock and calls only if the listener is still set.
 */
package app.tasks;

final class SuccessListenerRunnable implements Runnable {

    final ListenerCompletion owner;
    final Task task;

    @Override
    public final void run() {
        synchronized (ListenerCompletion.getLock(this.owner)) {
            if (ListenerCompletion.getListener(this.owner) != null) {
                ListenerCompletion.getListener(this.owner).onSuccess(this.task.getResult());
            }
        }
    }

    SuccessListenerRunnable(ListenerCompletion listenerCompletion, Task task) {
        this.owner = listenerCompletion;
        this.task = task;
    }
}
