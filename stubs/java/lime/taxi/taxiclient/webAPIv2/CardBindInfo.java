/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.Date;

public class CardBindInfo {

    private String bindingId;
    private String maskedPan;
    private String expiry;

    public CardBindInfo() {
    }

    public String getBindingId() {
        return bindingId;
    }

    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    /** Last four digits of the masked number after a "•••• " mark, e.g. "•••• 1234". */
    public String formattedPan() {
        String pan = maskedPan == null ? "" : maskedPan;
        return "•••• " + pan.substring(Math.max(0, pan.length() - 4));
    }

    /** True once the month given by expiry ("yyyyMM") has passed. */
    public boolean expired() {
        return expiry != null && expiry.compareTo(new java.text.SimpleDateFormat("yyyyMM", java.util.Locale.ROOT).format(new java.util.Date())) < 0;
    }

    /** 1 Visa, 2 Mastercard, 3 Maestro, 0 any other, told by the number's first digits. */
    public int cardTypeByPan() {
        String pan = maskedPan == null ? "" : maskedPan;
        if (pan.startsWith("4")) return 1;
        if (pan.startsWith("5") && !pan.startsWith("50") || pan.startsWith("2")) return 2;
        if (pan.startsWith("50") || pan.startsWith("6")) return 3;
        return 0;
    }
}
