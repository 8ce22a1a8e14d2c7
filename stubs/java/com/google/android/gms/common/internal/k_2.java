package com.google.android.gms.common.internal;

import android.os.IInterface;

/** Stand-in for Play services' IAccountAccessor binder interface (the tree only hands its binder on). */
public interface k_2 extends IInterface {
}
