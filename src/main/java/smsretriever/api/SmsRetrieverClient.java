/*
 * Abstract client base that ties an activity to a shared API descriptor named "SmsRetriever.API",
 * built from a static key and a SmsRetrieverClientBuilder. Subclasses implement startSmsRetriever,
 * which returns a Task.
 */
package smsretriever.api;

import android.app.Activity;

import com.google.android.gms.common.api.e_2;

import sms.retriever.SmsRetrieverGmsClient;
import app.tasks.Task;

public abstract class SmsRetrieverClient extends e_2<com.google.android.gms.common.api.a.d.d_2> {

    private static final com.google.android.gms.common.api.a.g_2<SmsRetrieverGmsClient> clientKey = new com.google.android.gms.common.api.a.g_2<>();
    private static final com.google.android.gms.common.api.a.a_2<SmsRetrieverGmsClient, com.google.android.gms.common.api.a.d.d_2> clientBuilder = new SmsRetrieverClientBuilder();
    /**
     * clientBuilder and clientKey are declared above this line because static fields are
     * initialized in textual order; placing them below would pass null into the descriptor.
     */
    private static final com.google.android.gms.common.api.a<com.google.android.gms.common.api.a.d.d_2> api = new com.google.android.gms.common.api.a<>("SmsRetriever.API", clientBuilder, clientKey);

    public SmsRetrieverClient(Activity activity) {
        super(activity, api, null, e_2.a.for_);
    }

    public abstract Task<Void> startSmsRetriever(String senderPhoneNumber);

}
