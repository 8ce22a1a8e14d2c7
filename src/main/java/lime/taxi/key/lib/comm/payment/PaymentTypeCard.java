/*
 * Card payment whose equality and hash also take the bound card's binding id into account.
 */
package lime.taxi.key.lib.comm.payment;

import java.util.Objects;

import lime.taxi.taxiclient.webAPIv2.CardBindInfo;

public class PaymentTypeCard extends PaymentType {
    private final CardBindInfo cardBindInfo;

    public PaymentTypeCard(boolean withBouns, Integer couponId, CardBindInfo cardBindInfo) {
        super(withBouns, couponId);
        this.cardBindInfo = cardBindInfo;
    }

    public CardBindInfo getCardBindInfo() {
        return cardBindInfo;
    }

    private String bindingId() {
        return cardBindInfo == null ? null : cardBindInfo.getBindingId();
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs only after super.equals has confirmed the same class. A card with no bind
        // info equals one whose bind info has a null binding id.
        return super.equals(o) && Objects.equals(bindingId(), ((PaymentTypeCard) o).bindingId());
    }

    @Override
    public int hashCode() {
        // Built on the parent hash, so equal cards still hash equal.
        return Objects.hash(super.hashCode(), bindingId());
    }
}
