/*
 * Extends the a.f_2 client contract with sign-in operations; signIn returns nothing and reports
 * through the supplied SignInCallbacks.
 */
package app.signin;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.internal.k_2;

import app.signin.internal.SignInCallbacks;

/**
 * Client of the sign-in API.
 */
public interface SignInClient extends a.f_2 {
    void signOut();

    void revokeAccess();

    void signIn(SignInCallbacks callback);

    void resolveAccount(k_2 accountAccessor, boolean silent);

}
