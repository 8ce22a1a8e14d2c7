package lime.taxi.key.lib.comm.payment;

import java.util.Objects;

/**
 * How an order is paid. Equal kinds with equal values are equal, so setting the same payment
 * again changes nothing.
 */
public abstract class PaymentType {
    private final boolean withBouns;
    private final Integer couponId;

    PaymentType(boolean withBouns, Integer couponId) {
        this.withBouns = withBouns;
        this.couponId = couponId;
    }

    public boolean getWithBouns() {
        return withBouns;
    }

    public Integer getCouponId() {
        return couponId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaymentType that = (PaymentType) o;
        return withBouns == that.withBouns && Objects.equals(couponId, that.couponId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), withBouns, couponId);
    }
}
