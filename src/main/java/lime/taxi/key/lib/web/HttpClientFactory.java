package lime.taxi.key.lib.web;

import java.util.Collections;

import lime.taxi.key.lib.ngui.ClientApplication;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.SocketConfig;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;

public class HttpClientFactory {

    /**
     * One 10 s value is passed to both the connection and the request configuration.
     */
    private static int timeoutMillis = 10 * 1000;

    //apache version
    public static HttpClient createApacheClient() {
        // Any failure while building yields null, so callers must handle null.
        try {
            SocketConfig.Builder httpClientConfBuilder = SocketConfig.custom();
            httpClientConfBuilder.setSoTimeout(timeoutMillis);
            SocketConfig httpClientConf = httpClientConfBuilder.build();

            RequestConfig.Builder requestConfigBuilder = RequestConfig.custom();
            requestConfigBuilder.setConnectTimeout(timeoutMillis);
            RequestConfig defaultRequestConfig = requestConfigBuilder.build();

            HttpClientBuilder clientBuilder = HttpClients.custom();
            clientBuilder.setDefaultRequestConfig(defaultRequestConfig);
            clientBuilder.setDefaultSocketConfig(httpClientConf);
            clientBuilder.useSystemProperties();

            return clientBuilder.build();
        } catch (Exception ex) {
            return null;
        }
    }

    public static OkHttpClient createOkHttpClient() {
        try {
            // Only HTTP/1.1 is offered. Responses are cached in the app cache directory, up to
            // 2,000,000 bytes. Null on failure is passed on unchanged by getApiClient.
            return new OkHttpClient.Builder()
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .cache(new Cache(ClientApplication.getInstance().getCacheDir(), 2000000))
                    .build();
        } catch (Exception ex) {
            return null;
        }
    }


}
