package app.tasks;

/** Stand-in for Play services' RuntimeExecutionException: wraps a failed task's exception. */
public final class TaskException extends RuntimeException {
    public TaskException(Throwable cause) {
        super(cause);
    }
}
