/*
 * Stand-in for Spring for Android's HttpEntity / ResponseEntity (obfuscated name k.b.c.b): a body with its
 * headers; do_() gives the body.
 */
package k.b.c;

public class b<T> {
    private final T body;
    private final c headers;

    public b(T body, c headers) {
        this.body = body;
        this.headers = headers;
    }

    public T do_() {
        return body;
    }

    public c headers() {
        return headers;
    }

    @Override
    public String toString() {
        return String.valueOf(body);
    }
}
