/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.List;

public class ParamRespConfig {

    private DistrictInfo districtInfo;
    private boolean couponEnabled;
    private boolean chooseCouponAutomatically;
    private boolean bonusEnabled;
    private boolean requiredBonusPay;
    private List<CouponInfo> couponList;
    private BonusInfoRef bonusInfoRef;
    private ClientInfo clientInfo;
    private PayByCardInfo payByCardInfo;
    private String FCMSenderId;
    private boolean needRequestRegisterationFCMSecretKey;
    private boolean manyAddresesEnabled;
    private boolean needRequestCommentToAddress;
    private String userAgreementVer;
    private String userAgreementTextHtml;
    private List<FeedbackTheme> feedbackThemeList;
    private List<String> countryISOList;
    private int pinCodeLength;
    private String taxiphone;
    private List<UrlAddInfo> urlAddInfoList;
    private String url_abouttarrifs;
    private boolean chooseAutoEnabled;
    private boolean directDriverCall;

    public ParamRespConfig() {
    }

    public DistrictInfo getDistrictInfo() {
        return districtInfo;
    }

    public void setDistrictInfo(DistrictInfo districtInfo) {
        this.districtInfo = districtInfo;
    }

    public boolean isCouponEnabled() {
        return couponEnabled;
    }

    public void setCouponEnabled(boolean couponEnabled) {
        this.couponEnabled = couponEnabled;
    }

    public boolean isChooseCouponAutomatically() {
        return chooseCouponAutomatically;
    }

    public void setChooseCouponAutomatically(boolean chooseCouponAutomatically) {
        this.chooseCouponAutomatically = chooseCouponAutomatically;
    }

    public boolean isBonusEnabled() {
        return bonusEnabled;
    }

    public void setBonusEnabled(boolean bonusEnabled) {
        this.bonusEnabled = bonusEnabled;
    }

    public boolean isRequiredBonusPay() {
        return requiredBonusPay;
    }

    public void setRequiredBonusPay(boolean requiredBonusPay) {
        this.requiredBonusPay = requiredBonusPay;
    }

    public List<CouponInfo> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponInfo> couponList) {
        this.couponList = couponList;
    }

    public BonusInfoRef getBonusInfoRef() {
        return bonusInfoRef;
    }

    public void setBonusInfoRef(BonusInfoRef bonusInfoRef) {
        this.bonusInfoRef = bonusInfoRef;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public PayByCardInfo getPayByCardInfo() {
        return payByCardInfo;
    }

    public void setPayByCardInfo(PayByCardInfo payByCardInfo) {
        this.payByCardInfo = payByCardInfo;
    }

    public String getFCMSenderId() {
        return FCMSenderId;
    }

    public void setFCMSenderId(String FCMSenderId) {
        this.FCMSenderId = FCMSenderId;
    }

    public boolean isNeedRequestRegisterationFCMSecretKey() {
        return needRequestRegisterationFCMSecretKey;
    }

    public void setNeedRequestRegisterationFCMSecretKey(boolean needRequestRegisterationFCMSecretKey) {
        this.needRequestRegisterationFCMSecretKey = needRequestRegisterationFCMSecretKey;
    }

    public boolean isManyAddresesEnabled() {
        return manyAddresesEnabled;
    }

    public void setManyAddresesEnabled(boolean manyAddresesEnabled) {
        this.manyAddresesEnabled = manyAddresesEnabled;
    }

    public boolean isNeedRequestCommentToAddress() {
        return needRequestCommentToAddress;
    }

    public void setNeedRequestCommentToAddress(boolean needRequestCommentToAddress) {
        this.needRequestCommentToAddress = needRequestCommentToAddress;
    }

    public String getUserAgreementVer() {
        return userAgreementVer;
    }

    public void setUserAgreementVer(String userAgreementVer) {
        this.userAgreementVer = userAgreementVer;
    }

    public String getUserAgreementTextHtml() {
        return userAgreementTextHtml;
    }

    public void setUserAgreementTextHtml(String userAgreementTextHtml) {
        this.userAgreementTextHtml = userAgreementTextHtml;
    }

    public List<FeedbackTheme> getFeedbackThemeList() {
        return feedbackThemeList;
    }

    public void setFeedbackThemeList(List<FeedbackTheme> feedbackThemeList) {
        this.feedbackThemeList = feedbackThemeList;
    }

    public List<String> getCountryISOList() {
        return countryISOList;
    }

    public void setCountryISOList(List<String> countryISOList) {
        this.countryISOList = countryISOList;
    }

    public int getPinCodeLength() {
        return pinCodeLength;
    }

    public void setPinCodeLength(int pinCodeLength) {
        this.pinCodeLength = pinCodeLength;
    }

    public String getTaxiphone() {
        return taxiphone;
    }

    public void setTaxiphone(String taxiphone) {
        this.taxiphone = taxiphone;
    }

    public List<UrlAddInfo> getUrlAddInfoList() {
        return urlAddInfoList;
    }

    public void setUrlAddInfoList(List<UrlAddInfo> urlAddInfoList) {
        this.urlAddInfoList = urlAddInfoList;
    }

    public String getUrl_abouttarrifs() {
        return url_abouttarrifs;
    }

    public void setUrl_abouttarrifs(String url_abouttarrifs) {
        this.url_abouttarrifs = url_abouttarrifs;
    }

    public boolean isChooseAutoEnabled() {
        return chooseAutoEnabled;
    }

    public void setChooseAutoEnabled(boolean chooseAutoEnabled) {
        this.chooseAutoEnabled = chooseAutoEnabled;
    }

    public boolean isDirectDriverCall() {
        return directDriverCall;
    }

    public void setDirectDriverCall(boolean directDriverCall) {
        this.directDriverCall = directDriverCall;
    }
}
