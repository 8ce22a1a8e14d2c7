/*
 * Supplies the builder that SmsRetrieverClient's API descriptor uses to create
 * SmsRetrieverGmsClient instances. new_ passes the context, looper, settings, callbacks and
 * failedListener straight through and does not use the options argument.
 */
package smsretriever.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.internal.f_2;
import com.google.android.gms.common.api.internal.m;
import com.google.android.gms.common.internal.e_2;

import sms.retriever.SmsRetrieverGmsClient;

final class SmsRetrieverClientBuilder extends a.a_2<SmsRetrieverGmsClient, a.d.d_2> {

    @Override
    public final SmsRetrieverGmsClient new_(Context context, Looper looper, e_2 settings, a.d.d_2 options, f_2 callbacks, m failedListener) {
        return new SmsRetrieverGmsClient(context, looper, settings, callbacks, failedListener);
    }
}
