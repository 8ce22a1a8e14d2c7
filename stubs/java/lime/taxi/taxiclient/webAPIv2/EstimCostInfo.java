/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.List;

/**
 * Carries one fare option's cost and display data as plain fields with getters and setters. clone
 * gives a shallow copy, so the copy shares featureInfoList and bonusInfo with the source. The
 * AssertionError branch cannot be reached, because the class implements Cloneable.
 */
public class EstimCostInfo implements Cloneable {

    private int optionid;
    private String optionname;
    private double cost;
    private Double costWithDiscount;
    private String costStub;
    private String descrUserAttention;
    private String icon;
    private boolean fixedCost;
    private boolean requiredAddressTo;
    private BonusInfo bonusInfo;
    private List<FeatureInfo> featureInfoList = new java.util.ArrayList<>();
    private String formId;
    private String tariffname;
    private String alterOptionUserInfo;
    private String optiondescruser;

    public EstimCostInfo() {
    }

    public int getOptionid() {
        return optionid;
    }

    public void setOptionid(int optionid) {
        this.optionid = optionid;
    }

    public String getOptionname() {
        return optionname;
    }

    public void setOptionname(String optionname) {
        this.optionname = optionname;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public Double getCostWithDiscount() {
        return costWithDiscount;
    }

    public void setCostWithDiscount(Double costWithDiscount) {
        this.costWithDiscount = costWithDiscount;
    }

    public String getCostStub() {
        return costStub;
    }

    public void setCostStub(String costStub) {
        this.costStub = costStub;
    }

    public String getDescrUserAttention() {
        return descrUserAttention;
    }

    public void setDescrUserAttention(String descrUserAttention) {
        this.descrUserAttention = descrUserAttention;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isFixedCost() {
        return fixedCost;
    }

    public void setFixedCost(boolean fixedCost) {
        this.fixedCost = fixedCost;
    }

    public boolean isRequiredAddressTo() {
        return requiredAddressTo;
    }

    public void setRequiredAddressTo(boolean requiredAddressTo) {
        this.requiredAddressTo = requiredAddressTo;
    }

    public BonusInfo getBonusInfo() {
        return bonusInfo;
    }

    public void setBonusInfo(BonusInfo bonusInfo) {
        this.bonusInfo = bonusInfo;
    }

    public List<FeatureInfo> getFeatureInfoList() {
        return featureInfoList;
    }

    public void setFeatureInfoList(List<FeatureInfo> featureInfoList) {
        this.featureInfoList = featureInfoList;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getTariffname() {
        return tariffname;
    }

    public void setTariffname(String tariffname) {
        this.tariffname = tariffname;
    }

    public String getAlterOptionUserInfo() {
        return alterOptionUserInfo;
    }

    public void setAlterOptionUserInfo(String alterOptionUserInfo) {
        this.alterOptionUserInfo = alterOptionUserInfo;
    }

    public String getOptiondescruser() {
        return optiondescruser;
    }

    public void setOptiondescruser(String optiondescruser) {
        this.optiondescruser = optiondescruser;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
