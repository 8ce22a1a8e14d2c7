/*
 * Defines an API descriptor, "Auth.PROXY_API", whose builder constructs an AuthClient from the
 * connection arguments.
 */
package vendor.play.services.sdk.auth.api;

import android.content.Context;
import android.os.Looper;
import auth.AuthClient;
import com.google.android.gms.common.api.a;

/** Stand-in for Play services' Auth API descriptors: AUTH_API builds the tree's AuthClient. */
public final class AuthApis {
    public static final a.g_2<AuthClient> AUTH_KEY = new a.g_2<>();
    public static final a<AuthOptions> AUTH_API = new a<>("Auth.PROXY_API", new a.a_2<AuthClient, AuthOptions>() {
        @Override
        public AuthClient for_(Context context, Looper looper, com.google.android.gms.common.internal.e_2 settings, AuthOptions options,
                com.google.android.gms.common.api.f_2.b callbacks, com.google.android.gms.common.api.f_2.c failedListener) {
            return new AuthClient(context, looper, settings, options, callbacks, failedListener);
        }
    }, AUTH_KEY);

    private AuthApis() {
    }
}
