/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

public class PayByCardInfo {

    private int tipMode;
    private String tipVariants;
    private String messageBeforeAddCard;

    public PayByCardInfo() {
    }

    public int getTipMode() {
        return tipMode;
    }

    public void setTipMode(int tipMode) {
        this.tipMode = tipMode;
    }

    public String getTipVariants() {
        return tipVariants;
    }

    public void setTipVariants(String tipVariants) {
        this.tipVariants = tipVariants;
    }

    public String getMessageBeforeAddCard() {
        return messageBeforeAddCard;
    }

    public void setMessageBeforeAddCard(String messageBeforeAddCard) {
        this.messageBeforeAddCard = messageBeforeAddCard;
    }
}
