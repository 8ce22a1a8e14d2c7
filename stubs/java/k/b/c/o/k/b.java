/*
 * Stand-in for Spring for Android's MappingJackson2HttpMessageConverter (obfuscated name k.b.c.o.k.b): writes
 * request objects and reads replies as JSON with the ObjectMapper it is given.
 */
package k.b.c.o.k;

import com.fasterxml.jackson.databind.ObjectMapper;

public class b {
    private ObjectMapper objectMapper = new ObjectMapper();

    public void public_(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public ObjectMapper mapper() {
        return objectMapper;
    }
}
