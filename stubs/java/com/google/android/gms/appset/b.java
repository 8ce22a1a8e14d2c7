package com.google.android.gms.appset;

/** Stand-in for Play services' AppSetIdInfo: the app set ID and its scope (1 app, 2 developer). */
public final class b {
    private final String id;
    private final int scope;

    public b(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    public String getId() {
        return id;
    }

    public int getScope() {
        return scope;
    }
}
