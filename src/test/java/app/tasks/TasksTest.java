/*
 * Covers TaskCompletionSource, Task listeners and continuations. Listeners added without an
 * executor run only once the main looper is idled. Those given the inline executor run inside
 * setResult or setException. Failures are traced through getResult, getResultOf, getException and
 * chained tasks, and an activity-scoped listener is dropped once its activity stops.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    /**
     * Runs each task on the calling thread, so listeners and continuations registered with it fire
     * during completion and the test can assert right after.
     */
    private static final Executor inline = Runnable::run;

    @Test
    public void listenersRunOnTheMainLooperOnceTheTaskCompletes() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        List<Object> seen = new ArrayList<>();
        // These two listeners are posted to the main looper, so seen stays empty after setResult
        // until the looper is idled.
        source.getTask().addOnSuccessListener(seen::add);
        source.getTask().addOnCompleteListener(task -> seen.add(task.isSuccessful()));
        source.setResult("ok");
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Both listeners run in the order they were added, giving "ok" and then true.
        assertEquals(List.of("ok", true), seen);
        // A listener added after completion runs at once on its executor, adding the third entry.
        source.getTask().addOnSuccessListenerOn(inline, seen::add);
        assertEquals("late listener runs at once", 3, seen.size());
    }

    @Test
    public void failureReachesFailureListenersAndGetResult() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        List<Exception> failures = new ArrayList<>();
        source.getTask().addOnFailureListener(inline, failures::add);
        IllegalStateException cause = new IllegalStateException("boom");
        source.setException(cause);
        assertEquals(List.of(cause), failures);
        // Once the task has failed, trySetResult returns false and changes nothing, while
        // setResult below throws IllegalStateException.
        assertFalse(source.trySetResult("late"));
        try {
            // getResult wraps the failure in a TaskException with the original as its cause.
            // getResultOf with a matching class rethrows the same instance unwrapped.
            source.getTask().getResult();
            fail();
        } catch (TaskException e) {
            assertSame(cause, e.getCause());
        }
        try {
            source.getTask().getResultOf(IllegalStateException.class);
            fail();
        } catch (IllegalStateException e) {
            assertSame(cause, e);
        }
        try {
            source.setResult("again");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void continuationsAndChainsCarryResultsAndFailures() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        // With a result of 21, doubled gives 42 and chained fails with "chain 42". onSuccessTask
        // yields the result of the task its function returns, "value 21".
        Task<Integer> doubled = source.getTask().continueWithOn(inline, task -> task.getResult() * 2);
        Task<String> chained = doubled.continueWithTaskOn(inline, task -> Tasks.forException(new Exception("chain " + task.getResult())));
        Task<String> onSuccess = source.getTask().onSuccessTask(inline, value -> {
            TaskCompletionSource<String> next = new TaskCompletionSource<>();
            next.setResult("value " + value);
            return next.getTask();
        });
        source.setResult(21);
        assertEquals(Integer.valueOf(42), doubled.getResult());
        assertEquals("chain 42", chained.getException().getMessage());
        assertEquals("value 21", onSuccess.getResult());

        TaskCompletionSource<Integer> failing = new TaskCompletionSource<>();
        // When the source fails, onSuccessTask skips its function and fails the new task with the
        // same exception instance.
        Task<String> skipped = failing.getTask().onSuccessTask(inline, value -> {
            throw new AssertionError("not reached");
        });
        Exception cause = new Exception("source failed");
        failing.setException(cause);
        assertSame("the unwrapped cause fails the next task", cause, skipped.getException());
    }

    @Test
    public void continuationReturningNullFailsTheChain() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        // A continuation that returns null in place of a task makes the chained task fail with
        // NullPointerException.
        Task<Object> chained = source.getTask().continueWithTaskOn(inline, task -> null);
        source.setResult(1);
        assertTrue(chained.getException() instanceof NullPointerException);
    }

    @Test
    public void activityFailureListenerIsDroppedWhenTheActivityStops() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        List<Exception> failures = new ArrayList<>();
        // The listener is tied to the activity; after pause and stop, a later failure is not
        // delivered even once the looper is idled.
        source.getTask().addOnFailureListenerActivity(controller.get(), failures::add);
        controller.pause().stop();
        source.setException(new Exception("after stop"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failures.isEmpty());
    }
}
