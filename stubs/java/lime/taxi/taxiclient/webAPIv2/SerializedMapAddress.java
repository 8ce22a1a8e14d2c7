/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.Objects;

/** A point given by its coordinates (picked on the map or handed in by a link), with its title. */
public class SerializedMapAddress extends SerializedAddress {

    private Point coord;
    private String title;

    public SerializedMapAddress() {
    }

    public SerializedMapAddress(Point coord, String title) {
        this.coord = coord;
        this.title = title;
    }

    public Point getCoord() {
        return coord;
    }

    public void setCoord(Point coord) {
        this.coord = coord;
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
        return Objects.equals(coord, o.coord) && Objects.equals(title, o.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(coord, title);
    }
}
