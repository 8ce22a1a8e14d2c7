package standin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.common.internal.parcel.b;
import com.google.android.gms.common.internal.parcel.c;
import com.google.android.gms.common.internal.v0;
import com.google.android.gms.common.internal.x0;

/**
 * Stand-in for Play services' SignIn.API service: 12 (sign-in request, callbacks) answers the
 * callbacks' code 8 with a successful result for the requested account; 7 clears the session;
 * 9 takes the account to save.
 */
public final class SignInService extends ServiceBinder {
    public static final String ACTION = "com.google.android.gms.signin.service.START";
    private int clearedSession;

    public SignInService() {
        super("com.google.android.gms.signin.internal.ISignInService");
    }

    public int getClearedSession() {
        return clearedSession;
    }

    @Override
    protected boolean answer(int code, Parcel data, Parcel reply) throws RemoteException {
        switch (code) {
            case 7:
                clearedSession = data.readInt();
                return true;
            // The account to save is not even read, and nothing is stored.
            case 9:
                return true;
            case 12:
                // Any requested account is signed in at once, with no consent or credential check,
                // unlike Play services.
                String account = data.readInt() != 0 ? requestedAccount(data) : null;
                IBinder callbacks = data.readStrongBinder();
                callBack(callbacks, "com.google.android.gms.signin.internal.ISignInCallbacks", 8, parcel -> {
                    parcel.writeInt(1);
                    int start = c.do_(parcel);
                    c.else_(parcel, 1, 1);
                    c.break_(parcel, 2, com.google.android.gms.common.b.this_, 0, false);
                    c.break_(parcel, 3, new x0(account), 0, false);
                    c.if__2(parcel, start);
                });
                return true;
            default:
                return false;
        }
    }

    private static String requestedAccount(Parcel data) {
        v0 request = null;
        int end = b.native_(data);
        while (data.dataPosition() < end) {
            int header = b.const_(data);
            if (b.break_(header) == 2) {
                request = b.for_(data, header, v0.CREATOR);
            } else {
                b.import_(data, header);
            }
        }
        b.this_(data, end);
        return request == null ? null : request.getAccountName();
    }
}
