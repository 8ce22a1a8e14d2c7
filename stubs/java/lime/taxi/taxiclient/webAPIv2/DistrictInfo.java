/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

public class DistrictInfo {

    private int idx;
    private String name;
    private double bound_latne;
    private double bound_latsw;
    private double bound_lonne;
    private double bound_lonsw;

    public DistrictInfo() {
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getBound_latne() {
        return bound_latne;
    }

    public void setBound_latne(double bound_latne) {
        this.bound_latne = bound_latne;
    }

    public double getBound_latsw() {
        return bound_latsw;
    }

    public void setBound_latsw(double bound_latsw) {
        this.bound_latsw = bound_latsw;
    }

    public double getBound_lonne() {
        return bound_lonne;
    }

    public void setBound_lonne(double bound_lonne) {
        this.bound_lonne = bound_lonne;
    }

    public double getBound_lonsw() {
        return bound_lonsw;
    }

    public void setBound_lonsw(double bound_lonsw) {
        this.bound_lonsw = bound_lonsw;
    }
}
