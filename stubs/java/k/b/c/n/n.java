/*
 * Stand-in for Spring for Android's HttpComponentsClientHttpRequestFactory (obfuscated name k.b.c.n.n). It takes
 * the app's HttpClient (a stand-in, see org.apache.http.client.HttpClient) for its timeouts, which this_ (connect)
 * and case_ (read) override, and sends each request with the Java runtime's HttpURLConnection.
 */
package k.b.c.n;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.HttpClient;

public class n {
    private int connectTimeout;
    private int readTimeout;

    public n(HttpClient httpClient) {
        connectTimeout = httpClient.connectTimeout;
        readTimeout = httpClient.socketTimeout;
    }

    public void this_(int timeout) {
        connectTimeout = timeout;
    }

    public void case_(int timeout) {
        readTimeout = timeout;
    }

    /** Sends one request; body may be null (no body). The reply is read whole. */
    public i_2 execute(String method, String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] bytes = in == null ? new byte[0] : in.readAllBytes();
            if (in != null) in.close();
            return new i_2(status, connection.getResponseMessage(), bytes);
        } finally {
            connection.disconnect();
        }
    }
}
