/*
 * Interface that delivers one Status; SmsRetrieverStatusCallback is passed as this type to
 * requestSmsRetrieval.
 */
package sms.retriever;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface
{
    public void onStatus(Status status);
}
