package lime.taxi.key.lib.dao;

import lime.taxi.taxiclient.webAPIv2.err.PublicException;

/**
 * Unchecked carrier of the server's public error (HTTP 420 reply body); getCause() is the error.
 */
public class WrappedPublicException extends RuntimeException {
    public WrappedPublicException(PublicException cause) {
        super(cause.getMessage(), cause);
    }
}
