/*
 * Keeps a list of timed tasks and pushes configuration updates to all of them. schedule wraps a
 * task in a throttled WaitGate and a TimerState seeded from the current configuration, and
 * registers both as a TimerHandle. updateConfig stores the new configuration and re-seeds every
 * registered state. A handle's start runs the task only once its state reports expiry, then
 * cancels that state, so later starts run it again.
 */
package com.yandex.metrica.timing;

import com.yandex.metrica.core.api.executors.ICommonExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {

    /**
     * Handles are only added, never removed, so each scheduled task keeps receiving configuration
     * updates.
     */
    private final List<TimerHandle> timers = new ArrayList();

    /**
     * Null until the first updateConfig, and tasks scheduled before then start with both times at
     * zero.
     */
    private UtilityServiceConfiguration config;

    synchronized TimerHandle register(
        final ICommonExecutor executor,
        final Throttler.WaitGate waitGate,
        final TimerState state
    ) {
        TimerHandle handle = new TimerHandle(executor, waitGate, state);
        timers.add(handle);
        return handle;
    }

    public void updateConfig(final UtilityServiceConfiguration config) {
        List<TimerHandle> timerHandles;
        synchronized (this) {
            this.config = config;
            // The list is copied under the lock and the handles are updated outside it, so a
            // concurrent schedule cannot disturb the iteration.
            timerHandles = new ArrayList(timers);
        }

        for(final TimerHandle timer : timerHandles) {
            timer.applyConfig(config);
        }
    } 

    public synchronized TimerHandle schedule(Runnable task, ICommonExecutor executor, String name) {
        return register(
            executor,
            new Throttler.WaitGate(task),
            new TimerState(config, name)
        );
    }

    public static class TimerHandle {
        private final Throttler.WaitGate waitGate;
        private TimerState state;

        private final ICommonExecutor executor;

        public void setTimeoutSeconds(long timeouSec) {
            this.state.setTimeout(timeouSec, TimeUnit.SECONDS);
        }

        public void applyConfig(UtilityServiceConfiguration config) {
            this.state.updateFrom(config);
        }

        /**
         * delaySec passes through the throttler, so the real wait is shortened by the time already
         * passed since its last recordStart.
         */
        public boolean start(int delaySec) {
            if (this.state.isExpired()) {
                this.waitGate.waitAndRun(TimeUnit.SECONDS.toMillis(delaySec), this.executor);
                this.state.cancel();
                return true;
            } else {
                return false;
            }
        }

        private TimerHandle(
            ICommonExecutor executor,
            Throttler.WaitGate waitGate,
            TimerState state
        ) {
            this.waitGate = waitGate;
            this.state = state;
            this.executor = executor;
        }
    }

    public static class TimeChecker {
        /**
         * For example, since 1000, atLeast 5000 and threshold 3000 give 4000 >= 3000, so the
         * result is true.
         */
        public boolean hasElapsed(long since, long atLeast, long threshold) {
            return atLeast - since >= threshold;
        }
    }

    public static class TimerState {
        private boolean cancelled;
        private long durationMillis;
        private long startTime;
        private long timeoutMillis;

        private final TimeChecker clock;

        TimerState(UtilityServiceConfiguration config, String name) {
            this(config, new TimeChecker(), name);
        }

        public TimerState(UtilityServiceConfiguration config, TimeChecker clock, String name) {
            this.clock = clock;
            this.cancelled = false;
            this.startTime = config == null ? 0L : config.getInitialConfigTime();
            this.durationMillis = config != null ? config.getLastUpdateConfigTime() : 0L;
            // Long.MAX_VALUE stands for no timeout until setTimeout or setTimeoutSeconds sets one.
            this.timeoutMillis = Long.MAX_VALUE;
        }

        void setTimeout(long timeout, TimeUnit unit)  {
            this.timeoutMillis = unit.toMillis(timeout);
        }

        /**
         * A cancelled state stays expired for good. Otherwise the last-update time minus the
         * initial time is compared with timeoutMillis.
         */
        boolean isExpired() {
            if (this.cancelled) {
                return true;
            }
            return clock.hasElapsed(this.startTime, this.durationMillis, this.timeoutMillis);
        }

        void cancel() {
            this.cancelled = true;
        }

        /**
         * Replaces both times but keeps the timeout and the cancelled flag.
         */
        void updateFrom(UtilityServiceConfiguration config) {
            this.startTime = config.getInitialConfigTime();
            this.durationMillis = config.getLastUpdateConfigTime();
        }
    }
}
