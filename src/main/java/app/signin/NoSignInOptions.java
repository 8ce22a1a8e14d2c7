package app.signin;

import com.google.android.gms.common.api.a;

/**
 * Options for the internal sign-in API.
 */
public final class NoSignInOptions implements a.d.c {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
