package com.google.android.gms.common.internal;

import android.content.ServiceConnection;

/** Stand-in for Play services' GmsServiceConnection marker: connections that ConnectionTracker does not track. */
public interface u1 extends ServiceConnection {
}
