/*
 * Creates the SignInClientImpl behind SignIn.API. The options are cast to SignInOptions, so any
 * other type throws ClassCastException, but the cast value is not passed on to the client.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.internal.e_2;

import app.signin.internal.SignInClientImpl;

final class SignInClientBuilder extends a.a_2 {
    @Override
    public final a.f_2 for_(Context context, Looper looper, e_2 clientSettings, Object options, f_2.b callbacks, f_2.c failedCallback) {
        SignInOptions opts = (SignInOptions) options;
        // The same settings go in twice: once as given and once through buildClientSettings.
        return new SignInClientImpl(context, looper, true, clientSettings, SignInClientImpl.buildClientSettings(clientSettings), callbacks, failedCallback);
    }
}
