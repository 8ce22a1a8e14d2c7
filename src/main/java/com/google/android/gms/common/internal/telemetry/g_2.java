/*
 * Base class for calls whose result is a Status. case_ turns a Status into the call's result by
 * returning it unchanged.
 */
package com.google.android.gms.common.internal.telemetry;

import com.google.android.gms.common.api.Status;

abstract class g_2 extends com.google.android.gms.common.api.internal.ApiMethodImpl<Status>
{
    public g_2(final com.google.android.gms.common.api.f_2 apiClient) {
        super(apiClient);
    }
    
    @Override
    public final com.google.android.gms.common.api.l case_(final Status status) {
        return status;
    }
}
