package app.signin.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import app.signin.SignInClient;
import com.google.android.gms.common.internal.k_2;
import com.google.android.gms.common.internal.v0;

/**
 * Stand-in for Play services' SignIn.API client: a GmsClient for the sign-in service that makes
 * its calls through the tree's SignInServiceProxy (12 sign in, 7 clear the session, 9 resolve the
 * account). A failed call answers the callbacks with an internal error (8).
 */
public final class SignInClientImpl extends com.google.android.gms.common.internal.h_2<IInterface> implements SignInClient {
    public static final int internalFlags = 0;
    private final Bundle extras;
    /**
     * Set from this object's identity hash, unlike Play services' sign-in client, which takes the
     * session ID from its client settings.
     */
    private final int sessionId = System.identityHashCode(this);

    public SignInClientImpl(Context context, Looper looper, boolean requiresSignIn, com.google.android.gms.common.internal.e_2 settings,
            Bundle extras, com.google.android.gms.common.api.f_2.b callbacks, com.google.android.gms.common.api.f_2.c failedListener) {
        super(context, looper, 44, settings, callbacks, failedListener);
        this.extras = extras;
    }

    /**
     * Puts only the requested account in the bundle, unlike Play services' sign-in client, which
     * also adds the settings' session ID.
     */
    public static Bundle buildClientSettings(com.google.android.gms.common.internal.e_2 settings) {
        Bundle bundle = new Bundle();
        bundle.putString("com.google.android.gms.signin.internal.clientRequestedAccount", settings == null ? null : settings.if__2());
        return bundle;
    }

    @Override
    protected IInterface switch_(IBinder binder) {
        return new SignInServiceProxy(binder);
    }

    @Override
    protected String protected_() {
        return "com.google.android.gms.signin.internal.ISignInService";
    }

    @Override
    protected String transient_() {
        return "com.google.android.gms.signin.service.START";
    }

    @Override
    protected Bundle continue_() {
        return extras;
    }

    private SignInServiceProxy service() {
        return (SignInServiceProxy) interface_();
    }

    @Override
    public void signIn(SignInCallbacks callbacks) {
        try {
            service().fetchAccountInfo(new AccountRequest(1, new v0(z().if__2())), callbacks);
        } catch (RemoteException e) {
            callbacks.onResult(new SignInResult(8, new com.google.android.gms.common.b(8), null));
        }
    }

    @Override
    public void signOut() {
        try {
            service().setSessionFlags(sessionId);
        } catch (RemoteException e) {
            Log.w("SignInClientImpl", "Remote service probably died when clearAccountFromSessionStore is called");
        }
    }

    @Override
    public void revokeAccess() {
        signOut();
        disconnect();
    }

    @Override
    public void resolveAccount(k_2 accountAccessor, boolean silent) {
        try {
            service().resolveAccount(accountAccessor, sessionId, silent);
        } catch (RemoteException e) {
            Log.w("SignInClientImpl", "Remote service probably died when saveDefaultAccount is called");
        }
    }
}
