/*
 * Body of the call that AppSetGoogleApi submits. do_ receives the connected AppSetClient and the
 * task source, gets the service proxy from the client, and calls fetchAppSetId with empty
 * parameters and a new AppSetResultCallback, which later completes that task source.
 */
package app.appset;

public final class AppSetTaskAdapter implements com.google.android.gms.common.api.internal.o {
    public final AppSetGoogleApi client;

    @Override
    public final void do_(Object clientObject, Object taskObject) {
            AppSetGoogleApi client = this.client;
             com.google.android.gms.common.internal.c apiClient = (AppSetClient) clientObject;
             app.tasks.TaskCompletionSource taskSource = (app.tasks.TaskCompletionSource) taskObject;
            ((AppSetServiceProxy) apiClient.interface_()).fetchAppSetId(new com.google.android.gms.appset.c(null, null), new AppSetResultCallback(client, taskSource));
        }

        public AppSetTaskAdapter(AppSetGoogleApi client) {
        this.client = client;
    }
}
