/*
 * Contract payment, always without bonus or coupon, so all instances are equal.
 */
package lime.taxi.key.lib.comm.payment;

public class PaymentTypeContract extends PaymentType {
    public PaymentTypeContract() {
        super(false, null);
    }
}
