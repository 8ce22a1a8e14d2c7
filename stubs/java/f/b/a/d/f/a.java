/*
 * Stand-in for Google Play services' ProviderInstaller (obfuscated name f.b.a.d.f.a), which can't be had here.
 * do_ makes sure a security provider for current TLS is installed; on this machine the Java runtime's own
 * provider is that, so it only checks that TLSv1.2 is offered and reports g_2 when it is not.
 */
package f.b.a.d.f;

import android.content.Context;

import com.google.android.gms.common.f_2;
import com.google.android.gms.common.g_2;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class a {

    public static void do_(Context context) throws g_2, f_2 {
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            throw new g_2(e.getMessage());
        }
    }
}
