package com.google.android.gms.common.api.internal;

/** Stand-in for Play services' BaseImplementation.ResultHolder: do_ = setResult. */
public interface e_2<R> {
    void do_(R result);
}
