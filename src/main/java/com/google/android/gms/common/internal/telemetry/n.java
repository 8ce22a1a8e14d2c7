/*
 * Carries one v request into a task-based call. do_ casts its arguments to the q client and a
 * TaskCompletionSource, then sends the request through the client's j_2 proxy. It completes the
 * task with a null result right after that send returns.
 */
package com.google.android.gms.common.internal.telemetry;

import app.tasks.TaskCompletionSource;
import com.google.android.gms.common.internal.v;

public final class n implements com.google.android.gms.common.api.internal.o
{
    public final v do_;
    
    public n(final v request) {
        this.do_ = request;
    }
    
    @Override
    public final void do_(final Object client, final Object completionSource) {
        final v request = this.do_;
        final q telemetryClient = (q)client;
        final TaskCompletionSource taskCompletionSource = (TaskCompletionSource)completionSource;
        final int flags = p.final_;
        ((j_2)telemetryClient.interface_()).strictfp_(request);
        taskCompletionSource.setResult(null);
    }
}
