/*
 * An empty final class whose only content is its declaration that it implements
 * SmsRetrieverListener.
 */
package auth;

import smsretriever.listener.SmsRetrieverListener;

public final class AuthApi implements SmsRetrieverListener
{
}
