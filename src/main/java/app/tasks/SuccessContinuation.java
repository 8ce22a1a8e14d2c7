/*
 * Maps a successful result to a follow-up task to chain onto.
 */
package app.tasks;

public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> chain(TResult tResult);
}
