/*
 * Callback with no arguments, used to react when a task is canceled.
 */
package app.tasks;

public interface CancelListener {
    void onCancelled();
}
