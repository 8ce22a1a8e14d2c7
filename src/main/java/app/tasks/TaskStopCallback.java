/*
 * Per-activity lifecycle callback that tracks activity-bound completion handlers and detaches all
 * of them when its catch_ hook runs. forActivity returns the instance found under the tag
 * "TaskOnStopCallback", or else constructs one, which passes itself with that same tag during
 * construction. Handlers are held weakly, and the list is emptied after each hook call, so each
 * handler is detached at most once.
 */
package app.tasks;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.i_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

final class TaskStopCallback extends LifecycleCallback {
    /**
     * Weak references keep registration from holding a handler alive. Entries that were already
     * collected are skipped.
     */
    private final List<WeakReference<CompletionHandler<?>>> pendingCompletions = new ArrayList();

    private TaskStopCallback(i_2 fragment) {
        super(fragment);
        this.try_.else_("TaskOnStopCallback", this);
    }

    public static TaskStopCallback forActivity(Activity activity) {
        i_2 fragment = LifecycleCallback.for_(activity);
        TaskStopCallback taskStopCallback = (TaskStopCallback) fragment.while_("TaskOnStopCallback", TaskStopCallback.class);
        return taskStopCallback == null ? new TaskStopCallback(fragment) : taskStopCallback;
    }

    @Override
    public final void catch_() {
        synchronized (this.pendingCompletions) {
            for (WeakReference weakReference : this.pendingCompletions) {
                CompletionHandler completionHandler = (CompletionHandler) weakReference.get();
                if (completionHandler != null) {
                    completionHandler.clearListener();
                }
            }
            this.pendingCompletions.clear();
        }
    }

    public final <T> void register(CompletionHandler<T> completionHandler) {
        synchronized (this.pendingCompletions) {
            // Entries accumulate until the hook runs. Collected references are not pruned before
            // then.
            this.pendingCompletions.add(new WeakReference(completionHandler));
        }
    }
}
