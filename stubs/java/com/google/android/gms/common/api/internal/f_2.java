package com.google.android.gms.common.api.internal;

import android.os.Bundle;

/** Stand-in for Play services' ConnectionCallbacks: try_ = onConnected, for_ = onConnectionSuspended. */
public interface f_2 {
    void try_(Bundle connectionHint);

    void for_(int cause);
}
