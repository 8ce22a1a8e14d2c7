/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.List;

public class ParamReqAddressInfoList {

    private ParamReqAuthRec authRec;
    private List<ParamShortAddressInfo> addressInfoList = new java.util.ArrayList<>();

    public ParamReqAddressInfoList() {
    }

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public void setAuthRec(ParamReqAuthRec authRec) {
        this.authRec = authRec;
    }

    public List<ParamShortAddressInfo> getAddressInfoList() {
        return addressInfoList;
    }

    public void setAddressInfoList(List<ParamShortAddressInfo> addressInfoList) {
        this.addressInfoList = addressInfoList;
    }
}
