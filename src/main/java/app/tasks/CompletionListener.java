/*
 * Combines success, failure and cancel callbacks so one object observes every outcome.
 */
package app.tasks;

interface CompletionListener<T> extends SuccessListener<T>, FailureListener, CancelListener {
}
