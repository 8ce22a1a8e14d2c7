/*
 * A queued per-task handler: dispatch receives the completed task, and clearListener detaches its
 * callback.
 */
package app.tasks;

interface CompletionHandler<TResult> {
    void clearListener();

    void dispatch(Task<TResult> task);
}
