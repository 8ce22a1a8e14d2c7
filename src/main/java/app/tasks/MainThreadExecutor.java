/*
 * Executor that posts each runnable to a handler on the main looper, so the work runs later on the
 * main thread rather than inline.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import app.concurrent.LooperHandler;

import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor {
    private final Handler handler = new LooperHandler(Looper.getMainLooper());

    public MainThreadExecutor() {
    }

    @Override
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}
