package sms.retriever;

import android.os.Parcel;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the SMS retriever library's ISmsRetrieverResultCallback.Stub: transaction 1 carries
 * the Status that onStatus receives.
 */
public abstract class StatusCallbackStub extends SmsRetrieverStub implements StatusCallback {
    public static final String DESCRIPTOR = "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverResultCallback";

    protected StatusCallbackStub() {
        super(DESCRIPTOR);
    }

    @Override
    protected boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        onStatus(ParcelHelper.readParcelable(data, Status.CREATOR));
        return true;
    }
}
