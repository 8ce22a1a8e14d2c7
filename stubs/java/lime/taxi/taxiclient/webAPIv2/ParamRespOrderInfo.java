/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.Date;
import java.util.List;

public class ParamRespOrderInfo {

    private String refId;
    private int state;
    private List<ShortAddressInfo> addressList;
    private String comment;
    private String formComment;
    public boolean predvar;
    private Date createtime;
    private Date endtime;
    private Date arrivedTime;
    private long timestamp;
    private AutoInfo autoinfo;
    private EstimCostInfo estimCostInfo;
    private EstimCostInfo alterEstimCostInfo;
    private TripInfo tripInfo;
    private Integer couponid;
    private String bindingid;
    private String dogovorname;
    private String cancel_reason;
    private List<Integer> choosedFeatures = new java.util.ArrayList<>();
    private ParamReqFormData formData;
    private String fiscalUrl;
    private String orderNumber;
    private String tip;
    private boolean completed;
    private boolean hasFeedback;
    private boolean needShowAlterOption;
    private boolean statePaymentAutomatic;
    private boolean withcardpayment;
    public boolean isbonustrip;
    public boolean skipFoundAutoConfirm;
    public boolean stateAutodialAutoOnTheGoWait;

    public ParamRespOrderInfo() {
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<ShortAddressInfo> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<ShortAddressInfo> addressList) {
        this.addressList = addressList;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFormComment() {
        return formComment;
    }

    public void setFormComment(String formComment) {
        this.formComment = formComment;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public Date getEndtime() {
        return endtime;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public Date getArrivedTime() {
        return arrivedTime;
    }

    public void setArrivedTime(Date arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public AutoInfo getAutoinfo() {
        return autoinfo;
    }

    public void setAutoinfo(AutoInfo autoinfo) {
        this.autoinfo = autoinfo;
    }

    public EstimCostInfo getEstimCostInfo() {
        return estimCostInfo;
    }

    public void setEstimCostInfo(EstimCostInfo estimCostInfo) {
        this.estimCostInfo = estimCostInfo;
    }

    public EstimCostInfo getAlterEstimCostInfo() {
        return alterEstimCostInfo;
    }

    public void setAlterEstimCostInfo(EstimCostInfo alterEstimCostInfo) {
        this.alterEstimCostInfo = alterEstimCostInfo;
    }

    public TripInfo getTripInfo() {
        return tripInfo;
    }

    public void setTripInfo(TripInfo tripInfo) {
        this.tripInfo = tripInfo;
    }

    public Integer getCouponid() {
        return couponid;
    }

    public void setCouponid(Integer couponid) {
        this.couponid = couponid;
    }

    public String getBindingid() {
        return bindingid;
    }

    public void setBindingid(String bindingid) {
        this.bindingid = bindingid;
    }

    public String getDogovorname() {
        return dogovorname;
    }

    public void setDogovorname(String dogovorname) {
        this.dogovorname = dogovorname;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public List<Integer> getChoosedFeatures() {
        return choosedFeatures;
    }

    public void setChoosedFeatures(List<Integer> choosedFeatures) {
        this.choosedFeatures = choosedFeatures;
    }

    public ParamReqFormData getFormData() {
        return formData;
    }

    public void setFormData(ParamReqFormData formData) {
        this.formData = formData;
    }

    public String getFiscalUrl() {
        return fiscalUrl;
    }

    public void setFiscalUrl(String fiscalUrl) {
        this.fiscalUrl = fiscalUrl;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isHasFeedback() {
        return hasFeedback;
    }

    public void setHasFeedback(boolean hasFeedback) {
        this.hasFeedback = hasFeedback;
    }

    public boolean isNeedShowAlterOption() {
        return needShowAlterOption;
    }

    public void setNeedShowAlterOption(boolean needShowAlterOption) {
        this.needShowAlterOption = needShowAlterOption;
    }

    public boolean isStatePaymentAutomatic() {
        return statePaymentAutomatic;
    }

    public void setStatePaymentAutomatic(boolean statePaymentAutomatic) {
        this.statePaymentAutomatic = statePaymentAutomatic;
    }

    public boolean isWithcardpayment() {
        return withcardpayment;
    }

    public void setWithcardpayment(boolean withcardpayment) {
        this.withcardpayment = withcardpayment;
    }

    /** States after which an order changes no more: 6 trip finished, 7 cancelled, 63 cancelled by the service. */
    public static final List<Integer> terminalStatesList = java.util.Collections.unmodifiableList(java.util.Arrays.asList(6, 7, 63));

    /** The slots that only receive null or a constant from the tree's one caller are not kept. */
    public ParamRespOrderInfo(int p1, String refId, List<ShortAddressInfo> addressList, String comment, boolean predvar,
                              Date createtime, Date endtime, int state, Object p9, Object p10, Object p11, Object p12,
                              boolean p13, Integer couponid, EstimCostInfo estimCostInfo, Object p16,
                              List<Integer> choosedFeatures, Object p18, Object p19, Object p20, Object p21) {
        this.refId = refId;
        this.addressList = addressList;
        this.comment = comment;
        this.predvar = predvar;
        this.createtime = createtime;
        this.endtime = endtime;
        this.state = state;
        this.couponid = couponid;
        this.estimCostInfo = estimCostInfo;
        this.choosedFeatures = choosedFeatures;
    }
}
