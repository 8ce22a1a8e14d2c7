package lime.taxi.key.lib.dao;

/**
 * The server refused this client's API protocol version (HTTP 418).
 */
public class WrongAPIProtocolVersionException extends RuntimeException {
    public WrongAPIProtocolVersionException(String message) {
        super(message);
    }
}
