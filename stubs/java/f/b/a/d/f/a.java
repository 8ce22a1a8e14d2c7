package f.b.a.d.f;

import android.content.Context;

/**
 * Stand-in for Play services' ProviderInstaller (do_ = installIfNeeded): the security provider is
 * not patched here; the platform's own TLS provider stays in use.
 */
public final class a {
    private a() {
    }

    public static void do_(Context context) throws com.google.android.gms.common.g_2, com.google.android.gms.common.f_2 {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
    }
}
