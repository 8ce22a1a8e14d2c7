/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package smsretriever.listener;

public interface SmsRetrieverListener {
}
