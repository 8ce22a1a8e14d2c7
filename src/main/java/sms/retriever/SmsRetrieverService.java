package sms.retriever;

import android.os.IInterface;

/**
 * Service interface returned by SmsRetrieverGmsClient.switch_, either local or proxied.
 */
public interface SmsRetrieverService extends IInterface {
  // the result is reported to the callback
  public void requestSmsRetrieval(String smsToken, StatusCallback callback);
}
