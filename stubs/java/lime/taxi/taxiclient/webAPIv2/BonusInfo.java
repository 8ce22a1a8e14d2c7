/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

public class BonusInfo {

    private Boolean bonusPayEnabled;
    private String bonusPayErrorMsg;
    private String bonusPayInfo;
    private Boolean bonusShowOffer;

    public BonusInfo() {
    }

    public Boolean getBonusPayEnabled() {
        return bonusPayEnabled;
    }

    public void setBonusPayEnabled(Boolean bonusPayEnabled) {
        this.bonusPayEnabled = bonusPayEnabled;
    }

    public String getBonusPayErrorMsg() {
        return bonusPayErrorMsg;
    }

    public void setBonusPayErrorMsg(String bonusPayErrorMsg) {
        this.bonusPayErrorMsg = bonusPayErrorMsg;
    }

    public String getBonusPayInfo() {
        return bonusPayInfo;
    }

    public void setBonusPayInfo(String bonusPayInfo) {
        this.bonusPayInfo = bonusPayInfo;
    }

    public Boolean getBonusShowOffer() {
        return bonusShowOffer;
    }

    public void setBonusShowOffer(Boolean bonusShowOffer) {
        this.bonusShowOffer = bonusShowOffer;
    }
}
