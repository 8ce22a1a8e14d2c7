/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.Objects;

public class SerializedLimeAddress extends SerializedAddress {

    private int idx;
    private String type;
    private String comment;

    public SerializedLimeAddress() {
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) return false;
        SerializedLimeAddress o = (SerializedLimeAddress) other;
        return super.equals(other) && Objects.equals(idx, o.idx) && Objects.equals(type, o.type) && Objects.equals(comment, o.comment);
    }

    @Override
    public int hashCode() {
        return Objects.hash(idx, type, comment);
    }
}
