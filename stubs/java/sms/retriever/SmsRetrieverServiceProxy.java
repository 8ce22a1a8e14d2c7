package sms.retriever;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Stand-in for the SMS retriever library's ISmsRetrieverApiService proxy: the user-consent start
 * (transaction 2) sends the sender's number and the result callback.
 */
final class SmsRetrieverServiceProxy extends SmsRetrieverProxy implements SmsRetrieverService {
    SmsRetrieverServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
    }

    @Override
    public void requestSmsRetrieval(String smsToken, StatusCallback callback) {
        Parcel data = createRequestParcel();
        data.writeString(smsToken);
        ParcelHelper.writeInterface(data, callback);
        transact(2, data);
    }
}
