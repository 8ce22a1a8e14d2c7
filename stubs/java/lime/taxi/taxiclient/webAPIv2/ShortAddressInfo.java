/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ShortAddressInfo {

    private String address;
    private Point coord;
    private SerializedAddress serAddress;

    public ShortAddressInfo() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Point getCoord() {
        return coord;
    }

    public void setCoord(Point coord) {
        this.coord = coord;
    }

    public SerializedAddress getSerAddress() {
        return serAddress;
    }

    public void setSerAddress(SerializedAddress serAddress) {
        this.serAddress = serAddress;
    }

    public ShortAddressInfo(String address, double lat, double lon) {
        this.address = address;
        this.coord = new Point(lat, lon);
    }
}
