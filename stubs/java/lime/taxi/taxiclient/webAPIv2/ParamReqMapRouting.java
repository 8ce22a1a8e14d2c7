/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.List;

public class ParamReqMapRouting {

    private ParamReqAuthRec authrec;
    private List<Point> points;

    public ParamReqMapRouting() {
    }

    public ParamReqMapRouting(ParamReqAuthRec authrec, List<Point> points) {
        this.authrec = authrec;
        this.points = points;
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }
}
