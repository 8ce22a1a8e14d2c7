package com.google.firebase.l;

import java.io.IOException;

/** Stand-in for Firebase's ObjectEncoderContext: adds a long (do_), an int (if__2) or an object (try_) under a field. */
public interface e_2 {
    e_2 do_(c field, long value) throws IOException;

    e_2 if__2(c field, int value) throws IOException;

    e_2 try_(c field, Object value) throws IOException;
}
