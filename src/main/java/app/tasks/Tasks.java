package app.tasks;

import java.util.concurrent.Executor;

public final class Tasks {
    /**
     * Posts to the main looper.
     */
    public static final Executor backgroundExecutor = new MainThreadExecutor();
    /**
     * Runs on the calling thread, so a forwarded outcome settles the next task at once and in order.
     */
    static final Executor immediateExecutor = Runnable::run;

    /** A task that has already failed with the exception. */
    public static <TResult> Task<TResult> forException(Exception exception) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        source.setException(exception);
        return source.getTask();
    }
}
