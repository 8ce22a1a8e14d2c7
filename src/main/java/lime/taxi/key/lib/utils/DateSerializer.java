/*
 * Writes dates as yyyy-MM-dd HH:mm:ss strings in the default time zone, matching DateDeserializer.
 * The pattern has no milliseconds, so a round trip truncates a date to whole seconds.
 */
package lime.taxi.key.lib.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateSerializer extends JsonSerializer<Date> {
    static String pattern = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ROOT);
        // A null date gives a null string, not an exception.
        return date == null ? null : sdf.format(date);
    }

    @Override
    public void serialize(Date value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeString(format(value));
    }
}
