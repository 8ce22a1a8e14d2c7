/*
 * Defines three shared constants, each built from a name and a number, and an array of all three
 * that SmsRetrieverGmsClient.extends_ returns.
 */
package sms.retriever;

import com.google.android.gms.common.d;

public final class SmsFeatures
{
    public static final d SMS_RETRIEVE = new d("sms_retrieve", 1L);
    public static final d SMS_CODE_AUTOFILL = new d("sms_code_autofill", 2L);
    public static final d USER_CONSENT = new d("user_consent", 3L);
    /**
     * The order here is autofill, retrieve, consent, which differs from the declaration order.
     */
    public static final d[] ALL_FEATURES = new d[] { SMS_CODE_AUTOFILL, SMS_RETRIEVE, USER_CONSENT };
}
