/*
 * Stand-in for Spring for Android's HttpComponentsClientHttpRequestFactory (obfuscated name k.b.c.n.n). The real
 * one sets its timeouts through HttpClient.getParams(), which the HttpClient 4.3+ builder clients refuse; this
 * one hands each request to the given Apache HttpClient with the timeouts in a per-request RequestConfig.
 */
package k.b.c.n;

import java.io.Closeable;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;

public class n {
    private final HttpClient httpClient;
    private int connectTimeout = -1;
    private int readTimeout = -1;

    public n(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /** Connect timeout in milliseconds. */
    public void this_(int timeout) {
        connectTimeout = timeout;
    }

    /** Read (socket) timeout in milliseconds. */
    public void case_(int timeout) {
        readTimeout = timeout;
    }

    /** Sends one request; body may be null (no entity). The reply is read whole. */
    public i_2 execute(String method, String url, String contentType, byte[] body) throws IOException {
        RequestBuilder request = RequestBuilder.create(method).setUri(url)
                .setConfig(RequestConfig.custom().setConnectTimeout(connectTimeout).setSocketTimeout(readTimeout).build());
        if (body != null) request.setEntity(new ByteArrayEntity(body, ContentType.parse(contentType)));
        HttpResponse response = httpClient.execute(request.build());
        try {
            byte[] bytes = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
            return new i_2(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(), bytes);
        } finally {
            if (response instanceof Closeable) ((Closeable) response).close();
        }
    }
}
