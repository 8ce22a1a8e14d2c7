package standin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import app.rpc.parcel.ParcelUtils;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' Google Sign-In service: 103 (callbacks, options) revokes the
 * app's access and answers the callbacks' code 103 with success.
 */
public final class AuthSignInService extends ServiceBinder {
    public static final String ACTION = "com.google.android.gms.auth.api.signin.service.START";
    private int revocations;

    public AuthSignInService() {
        super("com.google.android.gms.auth.api.signin.internal.ISignInService");
    }

    public int getRevocations() {
        return revocations;
    }

    @Override
    protected boolean answer(int code, Parcel data, Parcel reply) throws RemoteException {
        if (code != 103) {
            return false;
        }
        IBinder callbacks = data.readStrongBinder();
        ParcelUtils.readParcelable(data, GoogleSignInOptions.CREATOR);
        // Nothing is actually revoked. The sign-in options are read and dropped, and the call is
        // only counted, unlike Play services, which revokes the granted access.
        revocations++;
        callBack(callbacks, "com.google.android.gms.auth.api.signin.internal.ISignInCallbacks", 103,
                parcel -> ParcelUtils.writeParcelable(parcel, Status.break_));
        return true;
    }
}
