/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the request and
 * reply classes of its JSON API, written from the members this app uses. Client and stand-in server share them.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import java.util.Objects;

/** Subtypes are named in the JSON, so a list of addresses keeps each one's kind on both ends. */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "kind")
@JsonSubTypes({@JsonSubTypes.Type(value = SerializedEmptyAddress.class, name = "empty"),
        @JsonSubTypes.Type(value = SerializedLimeAddress.class, name = "lime"),
        @JsonSubTypes.Type(value = SerializedMapAddress.class, name = "map")})
public class SerializedAddress {

    public SerializedAddress() {
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass().getName());
    }
}
