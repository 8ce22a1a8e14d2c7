/*
 * Saves a signed-in account through SignInManager, reads it back through SignInPreferences, and
 * then removes it in two ways. One goes through an api client to an AuthSignInService bound via
 * Services. The other uses u, which throws SecurityException until the calling uid maps to the
 * com.google.android.gms package.
 */
package com.google.android.gms.auth.api.signin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.Looper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.AuthSignInService;
import standin.Services;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void revokingThroughTheApiClientForgetsTheStoredAccount() {
        AuthSignInService service = new AuthSignInService();
        Services.bind(AuthSignInService.ACTION, service);
        // The account and options saved through SignInManager are read back through
        // SignInPreferences.
        SignInManager.getInstance(app).saveSignInData(GoogleSignInOptions.throw_, new GoogleSignInAccount("42", "a@example.com"));
        assertEquals("42", SignInPreferences.getInstance(app).getSignedInAccount().getId());
        assertEquals(GoogleSignInOptions.throw_, SignInPreferences.getInstance(app).getSignInOptions());

        // The api client is built for f.b.a.d.a.a.a.case_ with the same options that were saved.
        com.google.android.gms.common.api.f_2 apiClient = new com.google.android.gms.common.api.f_2.a(app)
                .if__2(f.b.a.d.a.a.a.case_, GoogleSignInOptions.throw_).try_();
        List<Status> statuses = new ArrayList<>();
        // The call is named signIn, but the effects checked below are those of a revocation. After
        // idling, the status is success, the service counts one revocation and the stored account
        // is gone.
        f.b.a.d.a.a.a.else_.signIn(apiClient).setResultCallback(statuses::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(statuses.get(0).isSuccess());
        assertEquals(1, service.getRevocations());
        assertNull(SignInPreferences.getInstance(app).getSignedInAccount());
    }

    @Test
    public void revocationServiceServesOnlyPlayServices() {
        SignInManager.getInstance(app).saveSignInData(GoogleSignInOptions.throw_, new GoogleSignInAccount("7", null));
        u revocation = new u(app);
        // Without a package for the calling uid, signOut throws SecurityException and account "7"
        // stays stored.
        assertThrows(SecurityException.class, revocation::signOut);
        assertEquals("7", SignInPreferences.getInstance(app).getSignedInAccount().getId());

        // Mapping Binder.getCallingUid() to com.google.android.gms lets the same call clear the
        // account.
        shadowOf(app.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), "com.google.android.gms");
        revocation.signOut();
        assertNull(SignInPreferences.getInstance(app).getSignedInAccount());
    }
}
