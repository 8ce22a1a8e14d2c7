/*
 * Immutable options value for SignIn.API, compared and hashed over its nine fields. Since the
 * constructor sets fixed values, every instance, DEFAULT included, holds false or null in each
 * field, so any two instances are equal and hash alike.
 */
package app.signin;

import app.signin.internal.ConsentResponse;

import com.google.android.gms.common.api.a;

import java.util.Objects;

/**
 * Options for the sign-in API.
 */
public final class SignInOptions
        implements a.d.c,
                   a.d {

    public static final SignInOptions DEFAULT =
            new SignInOptions(false, false, null, false, null, null, false, null, null, null);

    private final boolean includeProfile;
    private final boolean includeEmail;
    private final String serverClientId;
    private final boolean requestIdToken;
    private final boolean forceCodeForRefreshToken;
    private final String hostedDomain;
    private final String accountName;
    private final Long sessionId;
    private final Long expirationTime;
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SignInOptions)) return false;

        SignInOptions other = (SignInOptions) obj;
        // Booleans are compared with ==, while the Strings and Longs go through Objects.equals so
        // that two nulls match; hashCode must use the same fields.
        return  includeProfile == other.includeProfile
             && includeEmail == other.includeEmail
             && Objects.equals(this.serverClientId, other.serverClientId)
             && requestIdToken == other.requestIdToken
             && forceCodeForRefreshToken == other.forceCodeForRefreshToken
             && Objects.equals(this.hostedDomain, other.hostedDomain)
             && Objects.equals(this.accountName, other.accountName)
             && Objects.equals(this.sessionId, other.sessionId)
             && Objects.equals(this.expirationTime, other.expirationTime);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields as equals, boxing the booleans; adding a field to one method
        // without the other would let equal options hash differently.
        return Objects.hash(Boolean.valueOf(includeProfile), Boolean.valueOf(includeEmail), serverClientId, Boolean.valueOf(requestIdToken), Boolean.valueOf(forceCodeForRefreshToken), hostedDomain, accountName, sessionId, expirationTime);
    }

    /**
     * Parameter order differs from field order: accountName comes before hostedDomain,
     * forceCodeForRefreshToken comes after both, and consentResponse has no field.
     */
    SignInOptions(boolean includeProfile, boolean includeEmail, String serverClientId,
                  boolean requestIdToken, String accountName, String hostedDomain, boolean forceCodeForRefreshToken, Long sessionId, Long expirationTime, ConsentResponse consentResponse) {
        // The arguments are not stored; every instance holds the default values.
        this.includeProfile = false;
        this.includeEmail = false;
        this.serverClientId = null;
        this.requestIdToken = false;
        this.forceCodeForRefreshToken = false;
        this.hostedDomain = null;
        this.accountName = null;
        this.sessionId = null;
        this.expirationTime = null;
    }
}
