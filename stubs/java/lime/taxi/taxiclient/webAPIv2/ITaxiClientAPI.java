/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the
 * server's API, one method a call, written from TaxiWebClient, which implements it.
 */
package lime.taxi.taxiclient.webAPIv2;

/**
 * Declares one method per server call. Each method returns a reply object except getAutoImage and
 * getOrderImage, which return raw bytes, and getDistricts is the only call that takes no argument.
 */
public interface ITaxiClientAPI {

    ParamRespSucces addFeedback(ParamReqFeedback reqFeedback);
    ParamRespSucces changeOrder(ParamReqOrderChange reqOrderChange);
    ParamRespCreateOrder createOrder(ParamReqOrder reqOrder);
    ParamRespSucces deleteAccount(ParamReqAuthRec reqAuthRec);
    ParamRespSucces deleteBindCard(ParamReqCardBindDelete reqBindCardDel);
    ParamRespSucces deleteHistoryOrder(ParamReqOrderAction reqOrderAction);
    ParamRespSucces doCallDisp(ParamReqOrderAction reqOrderAction);
    ParamRespSucces doCallVoditel(ParamReqOrderAction reqOrderAction);
    ParamRespSucces doChangeOrderOptionToAlternate(ParamReqChangeOrderOptionToAlternate prreq);
    ParamRespSucces doConfirm(ParamReqOrderAction reqOrderAction);
    ParamRespSucces doConfirmAutoArrived(ParamReqOrderAction reqOrderAction);
    ParamRespSucces doConfirmTaxStartWait(ParamReqOrderAction reqOrderAction);
    ParamRespSucces doReject(ParamReqOrderAction reqOrderAction);
    byte[] getAutoImage(ParamReqAutoImage prreq);
    ParamRespCardBinds getCardBinds(ParamReqAuthRec reqAuthRec);
    ParamRespCheckOrder getCheckOrder(ParamReqOrder reqOrder);
    ParamRespConfig getConfig(ParamReqAuthRec reqAuthRec);
    ParamRespOrderInfo getCurrentOrderInfo(ParamReqOrderAction reqOrderAction);
    ParamRespDistricts getDistricts();
    ParamRespFeedbackData getFeedbackData(ParamReqFeedbackData reqFeedbackData);
    ParamRespAddress getInfoAdr(ParamReqAddressInfoList reqAddressInfoList);
    ParamRespAddress getNearestAdr(ParamReqNearestAdr reqNearestAdr);
    ParamRespNearestMapAdr getNearestMapAdr(ParamReqNearestMapAdr reqNearestMapAdr);
    ParamRespOrderHistory getOrderHistory(ParamReqAuthRec reqAuthRec);
    byte[] getOrderImage(String mapData);
    ParamRespAddress getSuggestAdr(ParamReqSuggestAdr reqSuggestAdr);
    ParamRespAddress getSuggestAdrDetail(ParamReqSuggestAdrDetail reqSuggestAdr);
    ParamRespTrackData getTrackData(ParamReqTrackData reqTrackData);
    ParamRespHistory getTripHistory(ParamReqAuthRec reqAuthRec);
    ParamRespUserPrefs getUserPrefences(ParamReqAuthRec reqAuthRec);
    ParamRespMapRouting mapRouting(ParamReqMapRouting prMapRouting);
    ParamRespPayCardBind payBindCard(ParamReqCardBindPay reqBindCardPay);
    ParamRespSucces payByCash(ParamReqCardBindPay reqBindCardPay);
    ParamRespSucces rateAuto(ParamReqRateAuto prreq);
    ParamRespSucces registerAsFriend(ParamReqRegisterAsFriend reqRegisterAsFriend);
    ParamRespRegisterCard registerCard(ParamReqAuthRec reqAuthRec);
    ParamRespSucces registerPin(ParamReqAuthRec reqAuthRec);
    ParamRespSucces requestPin(ParamReqRequestPin reqRequestPin);
    ParamRespSucces sendFeedbackMessage(ParamReqFeedbackMessage reqFeedbackMessage);
    ParamRespSucces sendRegistrationFcmToken(ParamReqSendRegistrationFcmToken reqSendRegistrationFcmToken);
    ParamRespSucces updateClientInfo(ParamReqUpdateClientInfo reqUpdateClientInfo);
    ParamRespSucces updateUserPreferences(ParamReqUpdateUserPrefs reqUpdateUserPrefs);

}
