/*
 * Tests Throttler, its WaitGate and TaskScheduler with a clock that reads the now field, which the
 * tests move by hand, and an executor that only records each task with the delay it was given (-1
 * for immediate execution). The tests then assert the recorded delays and run the chosen tasks
 * themselves. Delays are measured from recordStart, so they shrink by the time that has already
 * passed.
 */
package com.yandex.metrica.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import com.yandex.metrica.core.api.executors.ICommonExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TimingTest {
    private long now = 50_000;
    private int runs;
    /**
     * The clock always returns now, so elapsed time changes only where a test adds to it.
     */
    private final Throttler throttler = new Throttler(new SystemClock2() {
        @Override
        public long currentTimeMillis() {
            return now;
        }
    });
    /** Delays asked of the executor, -1 for a run without delay, and the tasks in the same order. */
    private final List<Long> delays = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    /**
     * Nothing runs on its own: a task runs only when a test takes it from tasks and calls run.
     */
    private final ICommonExecutor executor = new ICommonExecutor() {
        @Override
        public void execute(@NonNull Runnable runnable) {
            executeDelayed(runnable, -1);
        }

        @Override
        public void executeDelayed(@NonNull Runnable runnable, long delayMillis) {
            delays.add(delayMillis);
            tasks.add(runnable);
        }
    };

    @Test
    public void scheduledTimerStartsOnceTheConfigSpansTheTimeout() {
        throttler.recordStart();
        TaskScheduler scheduler = new TaskScheduler();
        TaskScheduler.TimerHandle timer = scheduler.register(
                executor, new Throttler.WaitGate(() -> runs++, throttler), new TaskScheduler.TimerState(null, "report"));
        timer.setTimeoutSeconds(3);
        // The TimerState holds no configuration yet, so the timer will not start.
        assertFalse(timer.start(2));

        // The bounds 1000 and 4000 are 3000 ms apart, which reaches the 3 s timeout, so the same
        // start call now succeeds.
        scheduler.updateConfig(new UtilityServiceConfiguration(1000, 4000));
        assertTrue(timer.start(2));
        // start(2) asks for 2 s. Since no time has passed since recordStart, the whole 2000 ms is
        // requested.
        assertEquals(List.of(2000L), delays);
        tasks.get(0).run();
        assertEquals(1, runs);
    }

    @Test
    public void timerStateExpiresAtTheTimeoutOrWhenCancelled() {
        // With bounds 2999 ms apart, the state stays unexpired both before and after the 3 s
        // timeout is set.
        TaskScheduler.TimerState state = new TaskScheduler.TimerState(new UtilityServiceConfiguration(1000, 3999), "t");
        assertFalse(state.isExpired());
        state.setTimeout(3, TimeUnit.SECONDS);
        assertFalse(state.isExpired());
        state.updateFrom(new UtilityServiceConfiguration(1000, 4000));
        assertTrue(state.isExpired());
        // Bounds of 0 and 0 bring the state back to unexpired, so expiry follows the latest
        // configuration; cancel then expires it.
        state.updateFrom(new UtilityServiceConfiguration(0, 0));
        assertFalse(state.isExpired());
        state.cancel();
        assertTrue(state.isExpired());
    }

    @Test
    public void throttlerWaitsOnlyTheRestOfTheDelay() {
        throttler.recordStart();
        now += 3000;
        // Worked case: recordStart ran at 50000 and now is 53000, so 3000 ms have passed and 10000
        // leaves 7000. Next, now is 62000, so 12000 have passed, and the delay is held at 0 rather
        // than going negative.
        throttler.waitThen(10_000, executor, () -> runs++);
        now += 9000;
        throttler.waitThen(10_000, executor, () -> runs++);
        assertEquals(List.of(7000L, 0L), delays);
        // Only the second task is run, so runs counts one.
        tasks.get(1).run();
        assertEquals(1, runs);
    }

    @Test
    public void waitGateSkipsTheDelayAfterItsFirstRun() {
        throttler.recordStart();
        Throttler.WaitGate gate = new Throttler.WaitGate(() -> runs++, throttler);
        // The gate has not run yet, so both calls ask for the full 5000 ms (no time has passed).
        gate.waitAndRun(5000, executor);
        gate.waitAndRun(5000, executor);
        // Once a task has run through the gate, the next call executes without delay, recorded as
        // -1. Task 1 is never run, so runs ends at two.
        tasks.get(0).run();
        gate.waitAndRun(5000, executor);
        assertEquals(List.of(5000L, 5000L, -1L), delays);
        tasks.get(2).run();
        assertEquals(2, runs);
    }
}
