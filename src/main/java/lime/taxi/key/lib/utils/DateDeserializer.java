/*
 * Jackson deserializer that parses date strings in the yyyy-MM-dd HH:mm:ss pattern, the one
 * DateSerializer writes, and reads them in the device's default time zone.
 */
package lime.taxi.key.lib.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer extends JsonDeserializer<Date> {

    static String pattern = "yyyy-MM-dd HH:mm:ss";

    @Override
    public Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe;
        // Locale.ROOT keeps parsing independent of the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ROOT);
        try {
            return sdf.parse(p.getText());
        } catch (ParseException e) {
            // A malformed string comes out as an unchecked IllegalArgumentException, not as a
            // Jackson IOException.
            throw new IllegalArgumentException(e);
        }
    }
}
