package app.tasks;

import java.util.concurrent.Executor;

public final class Tasks {
    /**
     * Posts to the main looper.
     */
    public static final Executor backgroundExecutor = new MainThreadExecutor();
    static final Executor immediateExecutor = new BackgroundExecutor();
}
