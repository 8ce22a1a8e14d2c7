/*
 * Turns a RegisterCardSBRFResp into a success flag, a short display message and the raw reply.
 */
package lime.taxi.key.lib.ngui;

import lime.taxi.key.lib.web.RegisterCardSBRFResp;

public class frmCardSetupAddPresenter {
    public static class ResultRegisterCard {
        public boolean success;
        public String message;
        public RegisterCardSBRFResp response;
    }

    /**
     * Success needs a non-null reply with errorCode 0 and no error. The message is info cut at its
     * first comma, or at its first point when there is no comma, e.g. "Card added, thanks" gives
     * "Card added"; empty or null info leaves it null.
     */
    public ResultRegisterCard buildResult(RegisterCardSBRFResp result) {
        ResultRegisterCard res = new ResultRegisterCard();
        res.success = (result != null && result.errorCode == 0 && result.error == null);
        if (result != null) {
            if (result.info != null && !"".equals(result.info)) {
                int pointIndex = result.info.indexOf(".");
                int commaIndex = result.info.indexOf(",");
                if (pointIndex >= 0 || commaIndex >= 0) {
                    res.message = result.info.substring(0, commaIndex >= 0 ? commaIndex : pointIndex);
                } else {
                    res.message = result.info;
                }
            }
        }
        res.response = result;
        return res;
    }
}
