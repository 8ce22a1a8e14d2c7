/*
 * Stand-in for Spring for Android's RestClientException (the app calls it by the obfuscated name k.b.e.a.j_2):
 * a REST call failed.
 */
package k.b.e.a;

public class j_2 extends RuntimeException {

    public j_2(String message) {
        super(message);
    }

    public j_2(String message, Throwable cause) {
        super(message, cause);
    }
}
