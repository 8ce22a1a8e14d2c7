package standin;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' SMS retriever service: the user-consent start (code 2) records the
 * sender and answers the result callback with the status it was given. deliver hands an SMS to the app as
 * Play services does once one arrives: the SMS_RETRIEVED broadcast carries the consent screen's intent, and
 * that screen gives the text back (EXTRA_SMS_MESSAGE) when the user allows it.
 */
public final class SmsRetrieverApiService extends ServiceBinder {
    public static final String ACTION = "com.google.android.gms.auth.api.phone.service.SmsRetrieverApiService.START";
    private final Status answer;
    public String lastSender;

    public SmsRetrieverApiService(Status answer) {
        super("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
        this.answer = answer;
    }

    @Override
    protected boolean answer(int code, Parcel data, Parcel reply) throws RemoteException {
        if (code != 2) {
            return false;
        }
        lastSender = data.readString();
        IBinder callback = data.readStrongBinder();
        callBack(callback, "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverResultCallback", 1, parcel -> {
            parcel.writeInt(1);
            answer.writeToParcel(parcel, 0);
        });
        return true;
    }

    public static void deliver(Context context, String sms) {
        String api = "com.google.android.gms.auth.api.phone.";
        Intent consent = new Intent(api + "ACTION_USER_CONSENT").putExtra(api + "EXTRA_SMS_MESSAGE", sms);
        context.sendBroadcast(new Intent(api + "SMS_RETRIEVED")
                .putExtra(api + "EXTRA_STATUS", new Status(0))
                .putExtra(api + "EXTRA_CONSENT_INTENT", consent));
    }
}
