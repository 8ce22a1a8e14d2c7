/*
 * Callback given the exception a task failed with.
 */
package app.tasks;

public interface FailureListener {
    void onFailure(Exception e);
}
