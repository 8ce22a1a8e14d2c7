/*
 * Stand-in for Apache HttpClient's client (org.apache.http.client.HttpClient), as built by the builder the app
 * calls under the obfuscated names k.a.a.*. The real HttpClient 4.5 can't run here: its SSL socket factory needs
 * org.apache.http.conn.ssl classes that the Android platform (android-all) holds in older forms. This one keeps
 * the configured timeouts; k.b.c.n.n sends the requests with the Java runtime's HttpURLConnection.
 */
package org.apache.http.client;

public class HttpClient {
    /** Milliseconds; 0 waits without limit. */
    public final int connectTimeout;
    public final int socketTimeout;

    public HttpClient(int connectTimeout, int socketTimeout) {
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
    }
}
