package lime.taxi.key.lib.dao;

import lime.taxi.taxiclient.webAPIv2.err.PublicException;

/**
 * Carries a PublicException that the server sent with an HTTP 420 reply; getCause() gives it back.
 */
public class WrappedPublicException extends RuntimeException {

    public WrappedPublicException(PublicException cause) {
        super(cause.getMessage(), cause);
    }
}
