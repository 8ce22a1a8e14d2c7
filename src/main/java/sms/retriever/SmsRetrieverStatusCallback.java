/*
 * Takes the Status the service reports for a retrieval request and passes it, together with the
 * TaskCompletionSource behind the Task from startSmsRetriever, to t.do_.
 */
package sms.retriever;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.t;

import app.tasks.TaskCompletionSource;

final class SmsRetrieverStatusCallback extends StatusCallbackStub {
  private final TaskCompletionSource taskSource;

  SmsRetrieverStatusCallback(SmsRetrieverApiClient smsRetrieverApiClient, TaskCompletionSource taskSource) {
    super();
    this.taskSource = taskSource;
  }

  @Override
  public final void onStatus(Status status) {
    TaskCompletionSource taskSource = this.taskSource;
    t.do_(status, taskSource);
  }
}
