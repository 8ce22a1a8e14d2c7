/*
 * Stand-in for Apache HttpClient's HttpClientBuilder (obfuscated name k.a.a.k.h.j_2): else_ takes the default
 * request config (connect timeout), case_ the socket config (read timeout), try_ asks for the system's proxy
 * settings (useSystemProperties; the Java runtime's connections follow them anyway), do_ builds the client.
 */
package k.a.a.k.h;

import org.apache.http.client.HttpClient;

import k.a.a.e.g.a;
import k.a.a.g.f_2;

public class j_2 {
    private int connectTimeout;
    private int socketTimeout;

    public j_2 else_(f_2 requestConfig) {
        connectTimeout = requestConfig.connectTimeout();
        return this;
    }

    public j_2 case_(a socketConfig) {
        socketTimeout = socketConfig.soTimeout();
        return this;
    }

    public j_2 try_() {
        return this;
    }

    public HttpClient do_() {
        return new HttpClient(connectTimeout, socketTimeout);
    }
}
