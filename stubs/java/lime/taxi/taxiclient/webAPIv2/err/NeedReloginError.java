/*
 * Stand-in for the taxi server's client library (package lime.taxi.taxiclient.webAPIv2, not served): the
 * server no longer knows the user's credentials, who must register again.
 */
package lime.taxi.taxiclient.webAPIv2.err;

public class NeedReloginError extends PublicException {

    public NeedReloginError() {
    }

    public NeedReloginError(String message) {
        super(message);
    }
}
