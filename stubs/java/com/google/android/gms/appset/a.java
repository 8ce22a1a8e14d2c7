package com.google.android.gms.appset;

import app.tasks.Task;

/** Stand-in for Play services' AppSetIdClient: do_ = getAppSetIdInfo. */
public interface a {
    Task<b> do_();
}
