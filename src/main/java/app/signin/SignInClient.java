package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.k_2;

import app.signin.internal.SignInCallbacks;

/**
 * Client of the sign-in API.
 */
public interface SignInClient extends Api.Client {
    void signOut();

    void revokeAccess();

    void signIn(SignInCallbacks callback);

    void resolveAccount(k_2 accountAccessor, boolean silent);

}
