/*
 * Maps a finished antecedent task, whatever its outcome, to a follow-up value.
 */
package app.tasks;

import java.io.IOException;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult apply(Task<TResult> task) throws com.google.android.gms.common.api.b, IOException;
}
