/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.Objects;

/** A point given by its coordinates (picked on the map or handed in by a link), with its title. */
public class SerializedMapAddress extends SerializedAddress {

    private double lat;
    private double lon;
    private String title;

    public SerializedMapAddress() {
    }

    public SerializedMapAddress(double lat, double lon, String title) {
        this.lat = lat;
        this.lon = lon;
        this.title = title;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) return false;
        SerializedMapAddress o = (SerializedMapAddress) other;
        return lat == o.lat && lon == o.lon && Objects.equals(title, o.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(lat, lon, title);
    }
}
