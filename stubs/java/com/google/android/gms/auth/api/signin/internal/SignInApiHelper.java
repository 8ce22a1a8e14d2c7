package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' sign-in helper: forgets the stored account, then runs the tree's
 * SignInOperation on the client; builds the sign-in hub Intent with the SignInConfiguration.
 */
final class SignInApiHelper {
    private SignInApiHelper() {
    }

    static com.google.android.gms.common.api.g_2<Status> toPendingResult(com.google.android.gms.common.api.f_2 apiClient,
            Context context, boolean unused) {
        SignInManager.getInstance(context).signOut();
        return apiClient.break_(new SignInOperation(apiClient));
    }

    static Intent buildSignInIntent(Context context, GoogleSignInOptions options) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName())
                .putExtra("config", new SignInConfiguration(context.getPackageName(), options));
    }
}
