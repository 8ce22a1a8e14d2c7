package com.google.android.gms.common.internal;

import app.tasks.Task;

/** Stand-in for Play services' TelemetryLoggingClient: if__2 = log. */
public interface x {
    Task<Void> if__2(v data);
}
