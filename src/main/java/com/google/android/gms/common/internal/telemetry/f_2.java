/*
 * do_ wraps a new d call for the given client, submits it through that client's break_, and
 * returns the result typed over Status.
 */
package com.google.android.gms.common.internal.telemetry;

import com.google.android.gms.common.api.Status;

public final class f_2
{
    public final com.google.android.gms.common.api.g_2<Status> do_(final com.google.android.gms.common.api.f_2 apiClient) {
        return apiClient.break_(new d(this, apiClient));
    }
}
