package credentials;

import android.os.IBinder;

/** Stand-in for Play services' ICredentialsService proxy; the tree calls no method on it. */
final class CredentialsServiceProxy extends CredentialsInterfaceProxy implements CredentialsService {
    CredentialsServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.credentials.internal.ICredentialsService");
    }
}
