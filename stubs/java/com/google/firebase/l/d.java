package com.google.firebase.l;

import java.io.IOException;

/** Stand-in for Firebase's ObjectEncoder: do_ = encode(value, context). */
public interface d<T> {
    void do_(Object value, Object context) throws IOException;
}
