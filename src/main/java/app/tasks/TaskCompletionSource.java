/*
 * Producer side of a task. It owns a TaskImpl, exposes only the operations that settle it, and
 * getTask hands out the Task view. The set methods throw on a second completion, while the try
 * methods return false.
 */
package app.tasks;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl();

    public void setResult(TResult tResult) {
        this.task.setResult(tResult);
    }

    public void setException(Exception exception) {
        this.task.setException(exception);
    }

    public boolean trySetException(Exception exception) {
        return this.task.trySetException(exception);
    }

    public boolean trySetResult(TResult tResult) {
        return this.task.trySetResult(tResult);
    }

    public Task<TResult> getTask() {
        return this.task;
    }
}
