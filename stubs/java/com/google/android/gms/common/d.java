package com.google.android.gms.common;

/** Stand-in for Play services' Feature: a named, versioned service capability (this_ = getName, break_ = getVersion). */
public class d {
    private final String name;
    private final long version;

    public d(String name, long version) {
        this.name = name;
        this.version = version;
    }

    public String this_() {
        return name;
    }

    public long break_() {
        return version;
    }
}
