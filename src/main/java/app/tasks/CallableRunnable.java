/*
 * Runs a callable and settles its task with the returned value, or with whatever the call threw.
 */
package app.tasks;

import java.util.concurrent.Callable;

@SuppressWarnings("rawtypes")
final class CallableRunnable implements Runnable {
    final TaskImpl task;
    final Callable callable;

    CallableRunnable(TaskImpl task, Callable callable) {
        this.task = task;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            this.task.setResult(this.callable.call());
        } catch (Exception e) {
            this.task.setException(e);
        } catch (Throwable th) {
            this.task.setException(new RuntimeException(th));
        }
    }
}
