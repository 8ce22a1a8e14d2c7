/*
 * Checks equality of the payment types and the payment a UserInfo reports. Cash compares on both
 * constructor values, cards differ by binding id, and a cash payment does not equal a contract
 * payment. Without a card, a UserInfo built with 3 gives cash and one built with 2 gives a
 * contract payment. With a card and 3, it gives a card payment carrying the argument of
 * getPaymentType.
 */
package lime.taxi.key.lib.comm.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;

public class PaymentTypeTest {

    /**
     * Only the binding id is set, so the x/y cases differ in that field alone.
     */
    private static CardBindInfo card(String bindingId) {
        CardBindInfo card = new CardBindInfo();
        card.setBindingId(bindingId);
        return card;
    }

    @Test
    public void paymentsCompareByKindAndValues() {
        assertEquals(new PaymentTypeCash(false, 3), new PaymentTypeCash(false, 3));
        assertNotEquals(new PaymentTypeCash(false, 3), new PaymentTypeCash(true, 3));
        assertEquals(new PaymentTypeCard(false, null, card("x")), new PaymentTypeCard(false, null, card("x")));
        assertNotEquals(new PaymentTypeCard(false, null, card("x")), new PaymentTypeCard(false, null, card("y")));
        assertNotEquals(new PaymentTypeCash(false, null), new PaymentTypeContract());
    }

    @Test
    public void lastPaymentOfTheUserFallsBackToCashWithoutACard() {
        assertTrue(new UserInfo("p", "1", null, 3, null).getPaymentType(null) instanceof PaymentTypeCash);
        assertEquals(new PaymentTypeCard(false, 5, card("x")), new UserInfo("p", "1", card("x"), 3, null).getPaymentType(5));
        assertTrue(new UserInfo("p", "1", null, 2, null).getPaymentType(null) instanceof PaymentTypeContract);
    }
}
