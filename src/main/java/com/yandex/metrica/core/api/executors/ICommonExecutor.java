package com.yandex.metrica.core.api.executors;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * An executor that can also run a task after a delay.
 */
public interface ICommonExecutor extends Executor {
    @Override
    void execute(@NonNull Runnable runnable);

    void executeDelayed(@NonNull Runnable runnable, long delayMillis);
}
