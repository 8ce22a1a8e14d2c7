/*
 * Receives the service's reply through the binder callback. finally_ wraps the incoming int status
 * code in a Status and hands it to the result callback given at construction.
 */
package com.google.android.gms.common.internal.telemetry;

import com.google.android.gms.common.api.Status;

final class e_2 extends k_2
{
    private final com.google.android.gms.common.api.internal.e_2<Status> do_;
    
    public e_2(final com.google.android.gms.common.api.internal.e_2<Status> resultCallback) {
        this.do_ = resultCallback;
    }
    
    @Override
    public final void finally_(final int statusCode) {
        this.do_.do_(new Status(statusCode));
    }
}
