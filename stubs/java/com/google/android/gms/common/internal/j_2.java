package com.google.android.gms.common.internal;

/** Stand-in for Play services' GmsLogger: a log tag checked for its length limit. */
public final class j_2 {
    public j_2(String tag) {
        r.if__2(tag.length() <= 23, "tag \"" + tag + "\" is longer than the 23 character maximum");
    }
}
