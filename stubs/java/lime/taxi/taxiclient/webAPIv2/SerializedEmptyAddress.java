/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.Objects;

public class SerializedEmptyAddress extends SerializedAddress {


    public SerializedEmptyAddress() {
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) return false;
        return super.equals(other) && true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass().getName());
    }
}
