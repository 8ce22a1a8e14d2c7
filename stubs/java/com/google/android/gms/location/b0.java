package com.google.android.gms.location;

import android.os.IInterface;

/** Stand-in for Play services' IDeviceOrientationListener binder interface (the tree only hands its binder on). */
public interface b0 extends IInterface {
}
