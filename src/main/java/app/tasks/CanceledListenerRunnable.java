/*
 * Delivers a cancellation on the executor's thread. It rechecks the owner's listener under the
 * owner's lock, so a listener cleared after dispatch is never called.
 */
package app.tasks;

final class CanceledListenerRunnable implements Runnable {

    final CanceledListenerTask owner;

    @Override
    public final void run() {
        synchronized (CanceledListenerTask.getLock(this.owner)) {
            if (CanceledListenerTask.getListener(this.owner) != null) {
                CanceledListenerTask.getListener(this.owner).onCancelled();
            }
        }
    }

    CanceledListenerRunnable(CanceledListenerTask canceledListenerTask) {
        this.owner = canceledListenerTask;
    }
}
