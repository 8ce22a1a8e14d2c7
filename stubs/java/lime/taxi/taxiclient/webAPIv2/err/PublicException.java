/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): an error
 * the server reports to the user, sent as the JSON body of an HTTP 420 reply. Its "type" names the kind.
 */
package lime.taxi.taxiclient.webAPIv2.err;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", defaultImpl = PublicException.class)
@JsonSubTypes({@JsonSubTypes.Type(value = PublicException.class, name = "PublicException"),
        @JsonSubTypes.Type(value = NeedReloginError.class, name = "NeedReloginError")})
@JsonIgnoreProperties(value = {"stackTrace", "cause", "suppressed", "localizedMessage"}, ignoreUnknown = true)
public class PublicException extends RuntimeException {

    public PublicException() {
    }

    public PublicException(String message) {
        super(message);
    }
}
