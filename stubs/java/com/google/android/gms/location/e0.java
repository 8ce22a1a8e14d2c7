package com.google.android.gms.location;

import android.os.IInterface;

/** Stand-in for Play services' ILocationCallback binder interface (the tree only hands its binder on). */
public interface e0 extends IInterface {
}
