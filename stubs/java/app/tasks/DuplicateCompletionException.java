package app.tasks;

/** Stand-in for Play services' DuplicateTaskCompletionException: a second completion of a task. */
final class DuplicateCompletionException extends IllegalStateException {
    private DuplicateCompletionException(String message) {
        super(message);
    }

    static IllegalStateException of(Task<?> task) {
        return new DuplicateCompletionException("Task is already complete");
    }
}
