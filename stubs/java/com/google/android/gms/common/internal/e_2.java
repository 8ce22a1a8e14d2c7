package com.google.android.gms.common.internal;

import java.util.Collections;
import java.util.Set;

/** Stand-in for Play services' ClientSettings: the signed-in account name and the scopes asked for. */
public final class e_2 {
    private final String accountName;
    private final Set<String> scopes;

    public e_2(String accountName, Set<String> scopes) {
        this.accountName = accountName;
        this.scopes = scopes;
    }

    /** getAccountName */
    public String if__2() {
        return accountName;
    }

    /** getScopes */
    public Set<com.google.android.gms.common.api.Scope> getScopes() {
        Set<com.google.android.gms.common.api.Scope> all = new java.util.HashSet<>();
        for (String scope : scopes) {
            all.add(new com.google.android.gms.common.api.Scope(scope));
        }
        return all;
    }

    /** getApplicableScopes */
    public Set<String> try_(com.google.android.gms.common.api.a<?> api) {
        // Ignores the api and returns every scope it was built with, unlike Play services, which
        // adds only the optional scopes registered for that API to the required ones.
        return Collections.unmodifiableSet(scopes);
    }
}
