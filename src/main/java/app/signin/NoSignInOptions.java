package app.signin;

import com.google.android.gms.common.api.Api;

/**
 * Options for the internal sign-in API.
 */
public final class NoSignInOptions implements Api.ApiOptions.c {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
