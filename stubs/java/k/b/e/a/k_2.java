/*
 * Stand-in for Spring for Android's RestTemplate (obfuscated name k.b.e.a.k_2). The real class can't be used with
 * the HttpClient this app builds (see k.b.c.n.n). Requests go through the request factory set by for_; bodies are
 * written and replies read as JSON with the mapper of the k.b.c.o.k.b converter, except byte[] and String, which
 * pass as they are, and a k.b.d.g_2 form, which is sent url-encoded. An empty reply body reads as null.
 * Transport failures become g_2; replies that the error handler claims go to it.
 */
package k.b.e.a;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import k.b.c.b;
import k.b.c.n.i_2;
import k.b.c.n.n;

public class k_2 {
    private n requestFactory;
    private h_2 errorHandler = new a();
    private ObjectMapper mapper = new ObjectMapper();

    public void for_(n requestFactory) {
        this.requestFactory = requestFactory;
    }

    public void final_(h_2 errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void super_(List<?> converters) {
        for (Object converter : converters) {
            if (converter instanceof k.b.c.o.k.b) mapper = ((k.b.c.o.k.b) converter).mapper();
        }
    }

    /** POST; the reply body as the given type. */
    public <T> T const_(String url, Object request, Class<T> type) {
        return exchange("POST", url, request, type).do_();
    }

    /** GET; the reply body as the given type. */
    public <T> T goto_(String url, Class<T> type) {
        return exchange("GET", url, null, type).do_();
    }

    /** POST; the reply as an entity. */
    public <T> b<T> class_(String url, Object request, Class<T> type) {
        return exchange("POST", url, request, type);
    }

    private <T> b<T> exchange(String method, String url, Object request, Class<T> type) {
        try {
            Object body = request instanceof b ? ((b<?>) request).do_() : request;
            k.b.c.c headers = request instanceof b ? ((b<?>) request).headers() : null;
            String contentType = headers != null && headers.contentType() != null
                    ? headers.contentType().toString() : "application/json; charset=UTF-8";
            i_2 response = requestFactory.execute(method, url, contentType, write(body));
            if (errorHandler.do_(response)) errorHandler.if__2(response);
            return new b<>(read(response, type), null);
        } catch (IOException e) {
            throw new g_2("I/O error on " + method + " request for \"" + url + "\": " + e.getMessage(), e);
        }
    }

    private byte[] write(Object body) throws IOException {
        if (body == null) return null;
        if (body instanceof byte[]) return (byte[]) body;
        if (body instanceof String) return ((String) body).getBytes(StandardCharsets.UTF_8);
        if (body instanceof k.b.d.g_2) {
            StringJoiner form = new StringJoiner("&");
            for (Map.Entry<?, ?> entry : ((k.b.d.g_2<?, ?>) body).entrySet()) {
                for (Object value : (List<?>) entry.getValue()) {
                    form.add(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8") + "="
                            + URLEncoder.encode(String.valueOf(value), "UTF-8"));
                }
            }
            return form.toString().getBytes(StandardCharsets.UTF_8);
        }
        return mapper.writeValueAsBytes(body);
    }

    @SuppressWarnings("unchecked")
    private <T> T read(i_2 response, Class<T> type) throws IOException {
        byte[] bytes = response.bytes();
        if (bytes.length == 0) return null;
        if (type == byte[].class) return (T) bytes;
        if (type == String.class) return (T) response.do_();
        try {
            return mapper.readValue(bytes, type);
        } catch (IOException e) {
            throw new j_2("Could not read JSON: " + e.getMessage(), e);
        }
    }
}
