package lime.taxi.key.lib.utils;

import java.util.Locale;

public class PhoneUtils {

    /**
     * The device locale's country is passed as the default region, so numbers without a leading +
     * are read relative to it. The declared exception propagates to the caller.
     */
    public static String formatE164(String rawPhone) throws f.b.b.a.h_2 {
        f.b.b.a.i_2 phoneUtil = f.b.b.a.i_2.native_();
        f.b.b.a.n numberProto = phoneUtil.g(rawPhone, Locale.getDefault().getCountry());
        numberProto.try_();
        return phoneUtil.break_(numberProto, f.b.b.a.i_2.b.E164);
    }

    /**
     * Returns false instead of throwing when the declared exception occurs.
     */
    public static boolean isValidPhone(String rawPhone) {
        f.b.b.a.i_2 phoneUtil = f.b.b.a.i_2.native_();
        try {
            f.b.b.a.n numberProto = phoneUtil.g(rawPhone, Locale.getDefault().getCountry());
            return phoneUtil.strictfp_(numberProto);
        } catch (f.b.b.a.h_2 e) {
            return false;
        }
    }

    /**
     * Falls back to rawPhone unchanged when the call throws.
     */
    public static String formatInternational(String rawPhone) {
        f.b.b.a.i_2 phoneUtil = f.b.b.a.i_2.native_();
        String formatted = rawPhone;
        try {
            f.b.b.a.n numberProto = phoneUtil.g(rawPhone, Locale.getDefault().getCountry());
            formatted = phoneUtil.break_(numberProto, f.b.b.a.i_2.b.INTERNATIONAL);
        } catch (f.b.b.a.h_2 ignored) {
        }
        return formatted;
    }

    /**
     * Only '+' and digits are fed to the formatter, in order. formatted keeps the last returned
     * value, so input without any of them comes back unchanged.
     */
    public static String keepDigitsAndPlus(String rawPhone) {
        f.b.b.a.i_2 phoneUtil = f.b.b.a.i_2.native_();
        String geoMask = Locale.getDefault().getCountry();
        f.b.b.a.b asYouTypeFormatter = phoneUtil.throw_(geoMask);
        String formatted = rawPhone;
        for (int i = 0; i < rawPhone.length(); i++) {
            char digit = rawPhone.charAt(i);
            if (digit == '+' || Character.isDigit(digit)) {
                formatted = asYouTypeFormatter.const_(digit);
            }
        }
        return formatted;
    }
}
