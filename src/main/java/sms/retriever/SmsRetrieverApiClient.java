/*
 * Starts SMS retrieval for a token and returns a Task for its result.
 */
package sms.retriever;

import android.app.Activity;

import smsretriever.api.SmsRetrieverClient;
import app.tasks.Task;

import com.google.android.gms.common.api.internal.s;

public final class SmsRetrieverApiClient extends SmsRetrieverClient
{
    public SmsRetrieverApiClient(Activity activity)
    {
        super(activity);
    }

    @Override
    public final Task<Void> startSmsRetriever(String smsToken)
    {
        // The builder gets a SmsRetrieverCallback bound to this client and the token through
        // if__2, and SmsFeatures.USER_CONSENT through new_; try_ receives the built value and its
        // Task is returned.
        s.a builder = s.do_();
        builder.if__2(new SmsRetrieverCallback(this, smsToken));
        builder.new_(SmsFeatures.USER_CONSENT);
        return try_(builder.do_());
    }
}
