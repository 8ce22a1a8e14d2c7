package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/** Stand-in for Play services' GoogleSignInApi, with the one call the tree implements. */
public interface SignInApi {
    com.google.android.gms.common.api.g_2<Status> signIn(com.google.android.gms.common.api.f_2 apiClient);
}
