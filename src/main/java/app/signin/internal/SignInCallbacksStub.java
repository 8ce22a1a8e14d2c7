/*
 * Receives incoming binder transactions for the callbacks interface and decodes them by code. Only
 * code 8 reaches onResult, with a SignInResult read from the parcel; codes 3, 4, 6, 7 and 9 read
 * their arguments without passing them on. Each handled code writes a no-exception reply and
 * returns true, while any other code returns false with nothing written.
 */
package app.signin.internal;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import app.rpc.core.BaseStub;
import app.rpc.parcel.ParcelUtils;

/**
 * Binder stub receiving sign-in callbacks.
 */
public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        // Interface descriptor handed to BaseStub; callers must use the same string.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean dispatchTransact(int code, Parcel in, Parcel out, int flags) {
        switch (code) {
            case 3: {
                // Within code 3 the b object is read before the SignInResponse, the order in which
                // the sender must write them.
                com.google.android.gms.common.b o = ParcelUtils.readParcelable(in, com.google.android.gms.common.b.CREATOR);
                SignInResponse result = ParcelUtils.readParcelable(in, SignInResponse.CREATOR);
                break;
            }
            case 4: {
                Status status =  ParcelUtils.readParcelable(in, Status.CREATOR);
                break;
            }
            case 6: {
                Status status =  ParcelUtils.readParcelable(in, Status.CREATOR);
                break;
            }
            case 7: {
                Status status =  ParcelUtils.readParcelable(in, Status.CREATOR);
                GoogleSignInAccount acc =  ParcelUtils.readParcelable(in, GoogleSignInAccount.CREATOR);
                break;
            }
            case 8: {
                onResult(ParcelUtils.readParcelable(in, SignInResult.CREATOR));
                break;
            }case 9: {
                ConsentResponse response =  ParcelUtils.readParcelable(in, ConsentResponse.CREATOR);
                break;
            }
            default:
                return false;
        }
        out.writeNoException();
        return true;
    }
}
