package f.b.a.d.a.a.d;

import android.app.Activity;
import app.tasks.Task;
import smsretriever.api.SmsRetriever;
import smsretriever.api.SmsRetrieverClient;

/**
 * Stand-in for Play services' SmsRetriever entry as the registration screen calls it
 * (do_ = getClient, switch_ = startSmsUserConsent): hands on to the tree's SmsRetriever client.
 */
public final class a {
    private final SmsRetrieverClient client;

    private a(SmsRetrieverClient client) {
        this.client = client;
    }

    public static a do_(Activity activity) {
        return new a(SmsRetriever.getClient(activity));
    }

    public Task<Void> switch_(String senderPhoneNumber) {
        return client.startSmsRetriever(senderPhoneNumber);
    }
}
