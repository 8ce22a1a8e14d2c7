package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' sign-in step of a connection that needs a signed-in user. Sign-in
 * services are not rebuilt: the connection goes on with the account of its client's settings.
 */
public final class h2 {
    /** Starts the sign-in for the connection that reports to callbacks. */
    public void b(p1 callbacks) {
    }

    /** Stops the sign-in. */
    public void e() {
    }
}
