/*
 * Binds a plain Binder under the auth and under the credentials service actions. It connects an
 * AuthClient and a CredentialsClient with the same client settings. After one looper idle, each
 * should expose its service interface and have run its connect callback.
 */
package auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Looper;
import credentials.CredentialsClient;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Services;

@RunWith(RobolectricTestRunner.class)
public class AuthClientTest {
    @Test
    public void authAndCredentialsClientsConnectToTheirServices() {
        Services.bind("com.google.android.gms.auth.service.START", new Binder());
        Services.bind("com.google.android.gms.auth.api.credentials.service.START", new Binder());
        com.google.android.gms.common.internal.e_2 settings = new com.google.android.gms.common.internal.e_2("user@example.org", Collections.emptySet());
        AuthClient auth = new AuthClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), settings, null, null, null);
        CredentialsClient credentials = new CredentialsClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(), settings, null, null, null);
        // One flag per client records its connect callback, which only runs when the looper is
        // idled.
        boolean[] ran = new boolean[2];
        auth.connect(() -> ran[0] = true);
        credentials.connect(() -> ran[1] = true);
        shadowOf(Looper.getMainLooper()).idle();
        // interface_() gives the interface built over the bound binder: an AuthServiceProxy for
        // auth, a credentials.CredentialsService for credentials.
        assertTrue(auth.interface_() instanceof AuthServiceProxy);
        assertTrue(credentials.interface_() instanceof credentials.CredentialsService);
        assertTrue(ran[0] && ran[1]);
        // The settings were built with an empty set, and return_() on the auth client is expected
        // to be false.
        assertFalse("no scopes granted for the Auth API", auth.return_());
    }
}
