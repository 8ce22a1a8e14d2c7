/*
 * Exposes a sign-in API whose client builder makes a SignInClientImpl from the given context,
 * looper, settings, options and callbacks, and a SignInApiImpl instance.
 */
package f.b.a.d.a.a;

import android.content.Context;
import android.os.Looper;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInApi;
import com.google.android.gms.auth.api.signin.internal.SignInApiImpl;
import com.google.android.gms.auth.api.signin.internal.SignInClientImpl;

/** Stand-in for Play services' Auth: case_ = GOOGLE_SIGN_IN_API (client: the tree's SignInClientImpl), else_ = GoogleSignInApi (the tree's SignInApiImpl). */
public final class a {
    public static final com.google.android.gms.common.api.a<GoogleSignInOptions> case_ =
            new com.google.android.gms.common.api.a<>("Auth.GOOGLE_SIGN_IN_API", new ClientBuilder(),
                    new com.google.android.gms.common.api.a.g_2<>());
    public static final SignInApi else_ = new SignInApiImpl();

    private a() {
    }

    private static final class ClientBuilder extends com.google.android.gms.common.api.a.a_2<SignInClientImpl, GoogleSignInOptions> {
        @Override
        public SignInClientImpl for_(Context context, Looper looper, com.google.android.gms.common.internal.e_2 settings,
                GoogleSignInOptions options, com.google.android.gms.common.api.f_2.b callbacks,
                com.google.android.gms.common.api.f_2.c failedListener) {
            return new SignInClientImpl(context, looper, settings, options, callbacks, failedListener);
        }
    }
}
