/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

/**
 * Collects an order request, with equality and hashing over all nineteen fields. The all-argument
 * constructor and the setters store the given lists and objects as they are, without copying.
 * Later changes to a passed list therefore show up in the request and in its equals and hashCode.
 * Nested values compare by their own equals, which FeatureInfo, ParamReqAuthRec and
 * ParamReqFormData define field by field.
 */
public class ParamReqOrder {

    private ParamReqAuthRec authrec;
    private String phone;
    private String pincode;
    private List<SerializedAddress> addressList;
    private String comment;
    private Integer optionid;
    private String endtime;
    private String refid;
    private String os;
    private String deviceModel;
    private boolean withbonus;
    private boolean withcard;
    private boolean withdogovor;
    private String binding;
    private Integer toAutoId;
    private List<FeatureInfo> features;
    private Integer couponid;
    private BigDecimal offerCost;
    private ParamReqFormData formData;

    public ParamReqOrder() {
    }

    public ParamReqOrder(ParamReqAuthRec authrec, String phone, String pincode, List<SerializedAddress> addressList, String comment, Integer optionid, String endtime, String refid, String os, String deviceModel, boolean withbonus, boolean withcard, boolean withdogovor, String binding, Integer toAutoId, List<FeatureInfo> features, Integer couponid, BigDecimal offerCost, ParamReqFormData formData) {
        this.authrec = authrec;
        this.phone = phone;
        this.pincode = pincode;
        this.addressList = addressList;
        this.comment = comment;
        this.optionid = optionid;
        this.endtime = endtime;
        this.refid = refid;
        this.os = os;
        this.deviceModel = deviceModel;
        this.withbonus = withbonus;
        this.withcard = withcard;
        this.withdogovor = withdogovor;
        this.binding = binding;
        this.toAutoId = toAutoId;
        this.features = features;
        this.couponid = couponid;
        this.offerCost = offerCost;
        this.formData = formData;
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public List<SerializedAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<SerializedAddress> addressList) {
        this.addressList = addressList;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getOptionid() {
        return optionid;
    }

    public void setOptionid(Integer optionid) {
        this.optionid = optionid;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public boolean isWithbonus() {
        return withbonus;
    }

    public void setWithbonus(boolean withbonus) {
        this.withbonus = withbonus;
    }

    public boolean isWithcard() {
        return withcard;
    }

    public void setWithcard(boolean withcard) {
        this.withcard = withcard;
    }

    public boolean isWithdogovor() {
        return withdogovor;
    }

    public void setWithdogovor(boolean withdogovor) {
        this.withdogovor = withdogovor;
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public Integer getToAutoId() {
        return toAutoId;
    }

    public void setToAutoId(Integer toAutoId) {
        this.toAutoId = toAutoId;
    }

    public List<FeatureInfo> getFeatures() {
        return features;
    }

    public void setFeatures(List<FeatureInfo> features) {
        this.features = features;
    }

    public Integer getCouponid() {
        return couponid;
    }

    public void setCouponid(Integer couponid) {
        this.couponid = couponid;
    }

    public BigDecimal getOfferCost() {
        return offerCost;
    }

    public void setOfferCost(BigDecimal offerCost) {
        this.offerCost = offerCost;
    }

    public ParamReqFormData getFormData() {
        return formData;
    }

    public void setFormData(ParamReqFormData formData) {
        this.formData = formData;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) return false;
        ParamReqOrder o = (ParamReqOrder) other;
        return Objects.equals(authrec, o.authrec) && Objects.equals(phone, o.phone) && Objects.equals(pincode, o.pincode) && Objects.equals(addressList, o.addressList) && Objects.equals(comment, o.comment) && Objects.equals(optionid, o.optionid) && Objects.equals(endtime, o.endtime) && Objects.equals(refid, o.refid) && Objects.equals(os, o.os) && Objects.equals(deviceModel, o.deviceModel) && Objects.equals(withbonus, o.withbonus) && Objects.equals(withcard, o.withcard) && Objects.equals(withdogovor, o.withdogovor) && Objects.equals(binding, o.binding) && Objects.equals(toAutoId, o.toAutoId) && Objects.equals(features, o.features) && Objects.equals(couponid, o.couponid) && Objects.equals(offerCost, o.offerCost) && Objects.equals(formData, o.formData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(authrec, phone, pincode, addressList, comment, optionid, endtime, refid, os, deviceModel, withbonus, withcard, withdogovor, binding, toAutoId, features, couponid, offerCost, formData);
    }
}
