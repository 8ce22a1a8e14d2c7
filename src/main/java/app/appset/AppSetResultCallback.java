/*
 * Binder callback that finishes one app set ID task. onResult converts the service's result object
 * into the public result type and passes it, along with the status and this callback's task
 * source, to t.if__2.
 */
package app.appset;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.t;

final class AppSetResultCallback extends AppSetCallbackStub {
    final app.tasks.TaskCompletionSource taskSource;

    AppSetResultCallback(AppSetGoogleApi client, app.tasks.TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onResult(Status status, com.google.android.gms.appset.e_2 info) {
        // A null result object stays null rather than being converted.
        t.if__2(status, info != null ? new com.google.android.gms.appset.b(info.break_(), info.this_()) : null, this.taskSource);
    }
}
