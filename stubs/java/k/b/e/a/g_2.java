/*
 * Stand-in for Spring for Android's ResourceAccessException (obfuscated name k.b.e.a.g_2): the server could
 * not be reached or the connection broke (an I/O failure).
 */
package k.b.e.a;

import java.io.IOException;

public class g_2 extends j_2 {

    public g_2(String message, IOException cause) {
        super(message, cause);
    }
}
