/*
 * Spaces out deferred work relative to a recorded start moment. recordStart stamps the current
 * wall time. waitThen then schedules its callback on the executor after whatever part of the
 * requested delay has not yet passed since that stamp. WaitGate uses a shared Throttler to run an
 * action once after such a wait, and immediately on each later call.
 */
package com.yandex.metrica.timing;

import androidx.annotation.NonNull;

import com.yandex.metrica.core.api.executors.ICommonExecutor;

import java.util.concurrent.TimeUnit;

public class Throttler {

    @NonNull
    private final SystemClock2 clock;
    /**
     * Zero until recordStart runs, which makes the elapsed time huge and the computed wait zero.
     */
    private long lastTimestamp;

    public static final long defaultWaitMillis = TimeUnit.SECONDS.toMillis(10);

    public Throttler() {
        this(new SystemClock2());
    }

    Throttler(@NonNull final SystemClock2 clock) {
        this.clock = clock;
    }

    public void recordStart() {
        lastTimestamp = clock.currentTimeMillis();
    }

    public void waitThen(long delayMillis, @NonNull final ICommonExecutor executor, @NonNull final WaitListener callback) {
        // Example: a delay of 10000 with the stamp 4000 ms ago gives 6000. With the stamp 12000 ms
        // ago, the negative result is clamped to 0.
        long waitTimeMillis = Math.max(delayMillis - (clock.currentTimeMillis() - lastTimestamp), 0L);
        executor.executeDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onWaitFinished();
            }
        }, waitTimeMillis);
    }

    public interface WaitListener {
        void onWaitFinished();
    }

    public static class WaitGate {

        @NonNull
        private final Throttler throttler;

        @NonNull
        private final WaitListener callback;

        /**
         * Set only when the callback actually runs, so calls made while the first wait is pending
         * each go through the throttler too.
         */
        private boolean finished = false;

        public WaitGate(@NonNull final Runnable action) {
            this(action, UtilityServiceLocator.getInstance().getStore());
        }

        WaitGate(@NonNull final Runnable action, @NonNull final Throttler throttler) {
            this.callback = new WaitListener() {
                @Override
                public void onWaitFinished() {
                    WaitGate.this.finished = true;
                    action.run();
                }
            };
            this.throttler = throttler;
        }

        public void waitAndRun(long delayMillis, ICommonExecutor executor) {
            if (finished == false) {
                throttler.waitThen(delayMillis, executor, callback);
            } else {
                executor.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            callback.onWaitFinished();
                        }
                    }
                );
            }
        }

    }
}
