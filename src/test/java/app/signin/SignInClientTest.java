/*
 * Connects a SignInClient to a SignInService bound through Services, signs in, then signs out. The
 * client is built by SignIn.CLIENT_BUILDER from client settings naming one account. The sign-in
 * result is counted without a second looper idle, and the sign-out is seen through the session
 * value the service records as cleared.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.signin.internal.DefaultSignInCallbacks;
import app.signin.internal.SignInResult;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Services;
import standin.SignInService;

@RunWith(RobolectricTestRunner.class)
public class SignInClientTest {
    @Test
    public void signInAnswersTheRequestedAccountAndSignOutClearsTheSession() {
        SignInService service = new SignInService();
        Services.bind(SignInService.ACTION, service);
        // The cast shows CLIENT_BUILDER.for_ is declared to return a wider type; connect is
        // reached through a further cast to com.google.android.gms.common.internal.c.
        SignInClient client = (SignInClient) SignIn.CLIENT_BUILDER.for_(RuntimeEnvironment.getApplication(), Looper.getMainLooper(),
                new com.google.android.gms.common.internal.e_2("user@example.com", Collections.emptySet()),
                SignInOptions.DEFAULT, null, null);
        ((com.google.android.gms.common.internal.c<?>) client).connect(() -> { });
        // Idling lets the bind finish before signIn is called.
        shadowOf(Looper.getMainLooper()).idle();
        List<SignInResult> results = new ArrayList<>();

        client.signIn(new DefaultSignInCallbacks() {
            @Override
            public void onResult(SignInResult result) {
                results.add(result);
            }
        });
        client.signOut();

        assertEquals(1, results.size());
        // const_() on the connection result is expected to be true, and the account name matches
        // the one passed in the settings.
        assertTrue(results.get(0).getConnectionResult().const_());
        assertEquals("user@example.com", results.get(0).getAccountInfo().getAccountName());
        // A non-zero cleared session shows signOut reached the service.
        assertTrue(service.getClearedSession() != 0);
    }
}
