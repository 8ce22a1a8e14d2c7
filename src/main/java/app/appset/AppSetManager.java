/*
 * Public entry point for getting the app set ID. It asks the Play services client first. When that
 * task fails, the status code decides whether the request is retried through the fallback client,
 * replaced with a readable error, or passed on as it is. Successful and cancelled tasks are
 * returned unchanged.
 */
package app.appset;

import android.content.Context;

public final class AppSetManager implements com.google.android.gms.appset.a {
    private final com.google.android.gms.appset.a fallbackClient;
    private final com.google.android.gms.appset.a playServicesClient;

    public AppSetManager(Context context) {
        com.google.android.gms.common.e_2 availability = com.google.android.gms.common.e_2.else_();
        this.playServicesClient = new AppSetGoogleApi(context, availability);
        this.fallbackClient = FallbackAppSetClient.getInstance(context);
    }

    @Override
    public final app.tasks.Task<com.google.android.gms.appset.b> do_() {
        return this.playServicesClient.do_().continueWithTask(task -> {
                if (!task.isSuccessful() && !task.isCanceled()) {
                    Exception exception = task.getException();
                    // Exceptions of any other type, and status codes not listed below, pass
                    // through as the original failed task.
                    if (exception instanceof com.google.android.gms.common.api.b) {
                        int statusCode = ((com.google.android.gms.common.api.b) exception).try_();
                        // These status codes are answered by the fallback client instead.
                        if (statusCode == 43003 || statusCode == 43001 || statusCode == 43002 || statusCode == 17) {
                            // Example: AppSetGoogleApi fails with status 17 when its availability
                            // check fails, so the caller gets the fallback client's task instead.
                            task = AppSetManager.this.fallbackClient.do_();
                        } else if (statusCode == 15) {
                            // Status 15 becomes a timeout message and status 43000 an
                            // internal-error message; both still come back as failed tasks.
                            return app.tasks.Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
                        } else if (statusCode == 43000) {
                            task = app.tasks.Tasks.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                        }
                    }
                }
                return task;
        });
    }
}
