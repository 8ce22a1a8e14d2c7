package lime.taxi.key.lib.dao;

/**
 * The server answered HTTP 418: it speaks another version of the API than this app.
 */
public class WrongAPIProtocolVersionException extends RuntimeException {

    public WrongAPIProtocolVersionException(String message) {
        super(message);
    }
}
