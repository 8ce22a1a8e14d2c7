/*
 * Service-side handler for sign-out and revoke requests; each request first rejects callers whose
 * UID fails the Google Play services check in new_(). Sign-out goes to the shared SignInManager.
 * Revoke reads any stored account and options, builds a temporary API client from them, and once
 * that client connects runs signIn on it when an account exists or calls its try_ otherwise, then
 * releases it.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.f_2;

public final class u extends RevocationServiceStub {
    private final Context do_;

    public u(Context context) {
        this.do_ = context;
    }

    // Only Google Play services itself may call into this service.
    private final void new_() {
        if (!com.google.android.gms.common.i_2.goto_(this.do_, Binder.getCallingUid())) {
            throw new SecurityException(new StringBuilder(52).append("Calling UID ").append(Binder.getCallingUid()).append(" is not Google Play services.").toString());
        }
    }

    @Override
    public final void signOut() {
        new_();
        SignInManager.getInstance(this.do_).signOut();
    }

    @Override
    public final void revoke() {
        new_();
        SignInPreferences signInPreferences = SignInPreferences.getInstance(this.do_);
        GoogleSignInAccount signedInAccount = signInPreferences.getSignedInAccount();
        // Default options apply when no account is stored; stored options are read only when an
        // account exists.
        GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.throw_;
        if (signedInAccount != null) {
            googleSignInOptions = signInPreferences.getSignInOptions();
        }
        f_2.a builder = new f_2.a(this.do_);
        builder.if__2(f.b.a.d.a.a.a.case_, googleSignInOptions);
        f_2 apiClient = builder.try_();
        // The finally releases the temporary client even when the connection check or the call
        // throws.
        try {
            // Nothing is sent unless the connection result reports success.
            if (apiClient.new_().const_()) {
                if (signedInAccount != null) {
                    f.b.a.d.a.a.a.else_.signIn(apiClient);
                } else {
                    apiClient.try_();
                }
            }
        } finally {
            apiClient.else_();
        }
    }
}
