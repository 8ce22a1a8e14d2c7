/*
 * Builds two HTTP clients. The first is assembled through the k.a.a builder chain, with the
 * 10-second timeout passed to two of its config builders. The second is an OkHttp client limited
 * to HTTP/1.1, with a disk cache in the app's cache directory. Both methods return null instead of
 * throwing when construction fails, so callers must handle a null client.
 */
package lime.taxi.key.lib.web;

import java.util.Collections;

import k.a.a.g.f_2;
import k.a.a.k.h.j_2;
import k.a.a.k.h.k_2;

import lime.taxi.key.lib.ngui.ClientApplication;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.apache.http.client.HttpClient;

public class HttpClientFactory {

    /**
     * Ten seconds, passed to both config builders in createApacheClient.
     */
    private static int timeoutMillis = 10 * 1000;

    //apache version
    public static HttpClient createApacheClient() {
        try {
            k.a.a.e.g.a.a_2 httpClientConfBuilder = k.a.a.e.g.a.if__2();
            httpClientConfBuilder.class_(timeoutMillis);
            k.a.a.e.g.a httpClientConf = httpClientConfBuilder.do_();

            f_2.a requestConfigBuilder = f_2.if__2();
            requestConfigBuilder.if__2(timeoutMillis);
            f_2 defaultRequestConfig = requestConfigBuilder.do_();

            j_2 clientBuilder = k_2.if__2();
            clientBuilder.else_(defaultRequestConfig);
            clientBuilder.case_(httpClientConf);
            clientBuilder.try_();

            return clientBuilder.do_();
        } catch (Exception ex) {
            return null;
        }
    }

    public static OkHttpClient createOkHttpClient() {
        try {
            // HTTP/1.1 only, so HTTP/2 is never negotiated. The cache holds up to 2 000 000 bytes
            // under getCacheDir().
            return new OkHttpClient.Builder()
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .cache(new Cache(ClientApplication.getInstance().getCacheDir(), 2000000))
                    .build();
        } catch (Exception ex) {
            return null;
        }
    }


}
