/*
 * Wraps libphonenumber to parse, validate and format phone numbers. The device locale's country
 * serves as the region for numbers written without a leading '+'.
 */
package lime.taxi.key.lib.utils;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

public class PhoneUtils {

    /**
     * Throws NumberParseException for input it cannot parse; the extension is cleared, so the
     * E.164 result holds only the number itself.
     */
    public static String formatE164(String rawPhone) throws NumberParseException {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber numberProto = phoneUtil.parse(rawPhone, Locale.getDefault().getCountry());
        numberProto.clearExtension();
        return phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    /**
     * A parse failure counts as invalid instead of throwing.
     */
    public static boolean isValidPhone(String rawPhone) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(rawPhone, Locale.getDefault().getCountry());
            return phoneUtil.isValidNumber(numberProto);
        } catch (NumberParseException e) {
            return false;
        }
    }

    /**
     * Returns the input unchanged when it cannot be parsed.
     */
    public static String formatInternational(String rawPhone) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String formatted = rawPhone;
        try {
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(rawPhone, Locale.getDefault().getCountry());
            formatted = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (NumberParseException ignored) {
        }
        return formatted;
    }

    /**
     * Feeds only '+' and digits to a fresh as-you-type formatter and returns its last output,
     * which may contain the formatter's own spaces or dashes. Input with neither returns rawPhone
     * unchanged.
     */
    public static String keepDigitsAndPlus(String rawPhone) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String geoMask = Locale.getDefault().getCountry();
        AsYouTypeFormatter asYouTypeFormatter = phoneUtil.getAsYouTypeFormatter(geoMask);
        String formatted = rawPhone;
        for (int i = 0; i < rawPhone.length(); i++) {
            char digit = rawPhone.charAt(i);
            if (digit == '+' || Character.isDigit(digit)) {
                formatted = asYouTypeFormatter.inputDigit(digit);
            }
        }
        return formatted;
    }
}
