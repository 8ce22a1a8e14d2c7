/*
 * Each getClient call creates a new SmsRetrieverApiClient bound to the given activity.
 */
package smsretriever.api;

import android.app.Activity;

import sms.retriever.SmsRetrieverApiClient;

public final class SmsRetriever {

    public static SmsRetrieverClient getClient(Activity activity) {
        return new SmsRetrieverApiClient(activity);
    }
}
