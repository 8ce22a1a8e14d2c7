/*
 * Cash payment that adds no fields, so PaymentType equality applies unchanged.
 */
package lime.taxi.key.lib.comm.payment;

public class PaymentTypeCash extends PaymentType {
    public PaymentTypeCash(boolean withBouns, Integer couponId) {
        super(withBouns, couponId);
    }
}
