package com.google.android.gms.common.api;

/** Stand-in for Play services' Result: anything that carries a Status (try_ = getStatus). */
public interface l {
    Status try_();
}
