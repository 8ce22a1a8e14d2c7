/*
 * Holds the static descriptors of the sign-in API. API pairs SignInClientBuilder with CLIENT_KEY
 * under the name "SignIn.API", and the static block builds a second descriptor,
 * "SignIn.INTERNAL_API", from SignInStubBuilder and INTERNAL_CLIENT_KEY.
 */
package app.signin;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.Scope;

import app.signin.internal.SignInClientImpl;

/**
 * Keys, builders and API descriptors of the sign-in API.
 */
public final class SignIn {
    public static final a.g_2<SignInClientImpl> CLIENT_KEY = new a.g_2<>();
    /**
     * Distinct from CLIENT_KEY, so clients of the two descriptors are keyed apart.
     */
    public static final a.g_2<SignInClientImpl> INTERNAL_CLIENT_KEY = new a.g_2<>();
    public static final a.a_2<SignInClientImpl, SignInOptions> CLIENT_BUILDER = new SignInClientBuilder();
    static final a.a_2<SignInClientImpl, NoSignInOptions> INTERNAL_CLIENT_BUILDER = new SignInStubBuilder();
    public static final a<SignInOptions> API;

    static {
        new Scope("profile");
        new Scope("email");
        API = new a<>("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
        new a<>("SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
    }
}
