package smsretriever.api;

import android.app.Activity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import sms.retriever.SmsRetrieverGmsClient;
import app.tasks.Task;

/**
 * All instances share one static Api description, so the key and builder below are created once
 * per process.
 */
public abstract class SmsRetrieverClient extends GoogleApi<Api.ApiOptions.NoOptions> {

    private static final Api.ClientKey<SmsRetrieverGmsClient> clientKey = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder<SmsRetrieverGmsClient, Api.ApiOptions.NoOptions> clientBuilder = new SmsRetrieverClientBuilder();
    /**
     * The key and builder are passed together so the client the builder creates is registered
     * under this key.
     */
    private static final Api<Api.ApiOptions.NoOptions> api = new Api<>("SmsRetriever.API", clientBuilder, clientKey);

    public SmsRetrieverClient(Activity activity) {
        // Null options because this API takes NoOptions.
        super(activity, api, null, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    /**
     * Concrete clients, such as the one SmsRetriever.getClient returns, supply this.
     */
    public abstract Task<Void> startSmsRetriever(String senderPhoneNumber);

}
