/*
 * Callback given the whole task, so it can read the outcome itself.
 */
package app.tasks;

public interface CompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
