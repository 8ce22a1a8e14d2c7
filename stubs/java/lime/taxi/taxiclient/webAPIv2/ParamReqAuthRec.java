/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.Objects;

/**
 * Holds the phone, pincode, config id and device details carried inside requests, with equality
 * and hashing over all seven fields. Two records match only if every field, the pincode included,
 * is equal.
 */
public class ParamReqAuthRec {

    private String phone;
    private String pincode;
    private int configid;
    private String deviceid;
    private String deviceModel;
    private String osVersion;
    private String appVersion;

    public ParamReqAuthRec() {
    }

    public ParamReqAuthRec(String phone, String pincode, int configid, String deviceid, String deviceModel, String osVersion, String appVersion) {
        this.phone = phone;
        this.pincode = pincode;
        this.configid = configid;
        this.deviceid = deviceid;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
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

    public int getConfigid() {
        return configid;
    }

    public void setConfigid(int configid) {
        this.configid = configid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) return false;
        ParamReqAuthRec o = (ParamReqAuthRec) other;
        return Objects.equals(phone, o.phone) && Objects.equals(pincode, o.pincode) && Objects.equals(configid, o.configid) && Objects.equals(deviceid, o.deviceid) && Objects.equals(deviceModel, o.deviceModel) && Objects.equals(osVersion, o.osVersion) && Objects.equals(appVersion, o.appVersion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(phone, pincode, configid, deviceid, deviceModel, osVersion, appVersion);
    }
}
