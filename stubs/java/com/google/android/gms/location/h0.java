package com.google.android.gms.location;

import android.os.IInterface;

/** Stand-in for Play services' ILocationListener binder interface (the tree only hands its binder on). */
public interface h0 extends IInterface {
}
