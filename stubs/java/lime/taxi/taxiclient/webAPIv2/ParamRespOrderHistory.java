/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.List;

public class ParamRespOrderHistory {

    private List<ParamRespOrderInfo> orderInfoList;

    public ParamRespOrderHistory() {
    }

    public List<ParamRespOrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<ParamRespOrderInfo> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }
}
