/*
 * Checks UriTemplate: values fill the braces in order, "Grand Hotel" is encoded with %20, 12 fills
 * the {room:\\d+} variable, and an empty regex after the colon throws IllegalArgumentException.
 */
package app.uritemplate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UriTemplateTest {
    @Test
    public void expandsVariablesInOrderAndEncodesThem() {
        UriTemplate template = new UriTemplate("https://example.org/hotels/{hotel}/rooms/{room:\\d+}");
        assertEquals("https://example.org/hotels/Grand%20Hotel/rooms/12", template.expand("Grand Hotel", 12).toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyCustomRegexIsRejected() {
        new UriTemplate("/rooms/{room:}");
    }
}
