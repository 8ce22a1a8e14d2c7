package smsretriever.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import sms.retriever.SmsRetrieverGmsClient;

/**
 * This is the builder the Api in SmsRetrieverClient is created with.
 */
final class SmsRetrieverClientBuilder extends Api.AbstractClientBuilder<SmsRetrieverGmsClient, Api.ApiOptions.NoOptions> {

    /**
     * The options argument is not used, since the API has no options; the other arguments go
     * straight to the new client.
     */
    @Override
    public final SmsRetrieverGmsClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        return new SmsRetrieverGmsClient(context, looper, settings, callbacks, failedListener);
    }
}
