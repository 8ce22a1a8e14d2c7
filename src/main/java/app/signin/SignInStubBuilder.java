/*
 * Builder for SignIn.INTERNAL_API. It casts the options to NoSignInOptions, so another options
 * type throws ClassCastException, and it reads SignInClientImpl.internalFlags.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.internal.e_2;

import app.signin.internal.SignInClientImpl;

final class SignInStubBuilder extends a.a_2 {
    @Override
    public final a.f_2 for_(Context context, Looper looper, e_2 clientSettings, Object options, f_2.b callbacks, f_2.c failedCallback) {
        NoSignInOptions opts = (NoSignInOptions) options;
        int flags = SignInClientImpl.internalFlags;
        throw null;
    }
}
