package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import app.signin.internal.SignInClientImpl;

/**
 * Registered in SignIn as INTERNAL_CLIENT_BUILDER for SignIn.INTERNAL_API, and expects
 * NoSignInOptions as its options object.
 */
final class SignInStubBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedCallback) {
        NoSignInOptions opts = (NoSignInOptions) options;
        int flags = SignInClientImpl.internalFlags;
        throw null;
    }
}
