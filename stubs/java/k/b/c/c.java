/*
 * Stand-in for Spring for Android's HttpHeaders (obfuscated name k.b.c.c); holds the request's content type.
 */
package k.b.c;

public class c {
    private k_2 contentType;

    public void public_(k_2 contentType) {
        this.contentType = contentType;
    }

    public k_2 contentType() {
        return contentType;
    }
}
