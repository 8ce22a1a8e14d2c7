/*
 * Carries the SMS token and its client until a connected SmsRetrieverGmsClient and a
 * TaskCompletionSource are handed to do_. do_ then issues the retrieval request, and its outcome
 * comes back through a SmsRetrieverStatusCallback that holds the task source.
 */
package sms.retriever;

import app.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.internal.o;

final class SmsRetrieverCallback implements o {
  private final SmsRetrieverApiClient smsRetrieverApiClient;
  private final String smsToken;

  SmsRetrieverCallback(SmsRetrieverApiClient smsRetrieverApiClient, String smsToken) {
    this.smsRetrieverApiClient = smsRetrieverApiClient;
    this.smsToken = smsToken;
  }

  @Override
  public final void do_(Object obj, Object item) {
    SmsRetrieverApiClient smsRetrieverApiClient = this.smsRetrieverApiClient;
    String smsToken = this.smsToken;
    // These casts throw ClassCastException if do_ receives objects of any other types.
    SmsRetrieverGmsClient prov = (SmsRetrieverGmsClient) obj;
    TaskCompletionSource taskSource = (TaskCompletionSource) item;
    SmsRetrieverStatusCallback statusCallback = new SmsRetrieverStatusCallback(smsRetrieverApiClient, taskSource);
    ((SmsRetrieverService) prov.interface_()).requestSmsRetrieval(smsToken, statusCallback);
  }
}
