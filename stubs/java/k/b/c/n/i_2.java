/*
 * Stand-in for Spring for Android's ClientHttpResponse (obfuscated name k.b.c.n.i_2): a reply already read
 * whole, with its status code (final_), status text (e) and body (do_, as text).
 */
package k.b.c.n;

import java.nio.charset.StandardCharsets;

public class i_2 {
    private final int status;
    private final String statusText;
    private final byte[] body;

    public i_2(int status, String statusText, byte[] body) {
        this.status = status;
        this.statusText = statusText;
        this.body = body;
    }

    public int final_() {
        return status;
    }

    public String e() {
        return statusText;
    }

    public String do_() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public byte[] bytes() {
        return body;
    }
}
