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

    /** getApplicableScopes */
    public Set<String> try_(com.google.android.gms.common.api.a<?> api) {
        return Collections.unmodifiableSet(scopes);
    }
}
