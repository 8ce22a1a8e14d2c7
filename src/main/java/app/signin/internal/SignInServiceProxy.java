/*
 * Client-side proxy for the sign-in service. Each method starts a parcel from newInterfaceParcel,
 * writes its arguments in a fixed order and sends them with transactWithReply under its own
 * transaction code: 9, 7 or 12.
 */
package app.signin.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.k_2;

import app.rpc.core.BaseProxy;
import app.rpc.parcel.ParcelUtils;

/**
 * Binder proxy to the sign-in service.
 */
public final class SignInServiceProxy extends BaseProxy implements IInterface {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void resolveAccount(k_2 callbacks, int code, boolean flag) throws RemoteException {
        Parcel parcel = newInterfaceParcel();
        // This argument order is the wire layout for code 9; the receiving side must read
        // callbacks, the int and the boolean in this order.
        ParcelUtils.writeStrongInterface(parcel, callbacks);
        parcel.writeInt(code);
        ParcelUtils.writeBoolean(parcel, flag);
        transactWithReply(9, parcel);
    }

    public final void setSessionFlags(int flags) throws RemoteException {
        Parcel parcel = newInterfaceParcel();
        parcel.writeInt(flags);
        transactWithReply(7, parcel);
    }

    public final void fetchAccountInfo(AccountRequest request, SignInCallbacks callbacks) throws RemoteException {
        Parcel parcel = newInterfaceParcel();
        ParcelUtils.writeParcelable(parcel, request);
        // The callbacks go in as a binder the other side can call, for example a
        // SignInCallbacksStub.
        ParcelUtils.writeStrongInterface(parcel, callbacks);
        transactWithReply(12, parcel);
    }
}
