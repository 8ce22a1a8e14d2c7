package app.messaging.proto;

import com.google.firebase.l.c;
import com.google.firebase.l.d;
import com.google.firebase.l.e_2;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Firebase proto encoder's output context: writes each field that an object
 * encoder adds as protobuf (varints for numbers, length-delimited UTF-8 for strings), leaving out
 * zero and empty values, by the tag of the field's FieldDescriptor.
 */
public final class ProtobufEncoder implements e_2 {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public static <T> byte[] encode(d<T> encoder, T message) throws IOException {
        ProtobufEncoder context = new ProtobufEncoder();
        encoder.do_(message, context);
        return context.out.toByteArray();
    }

    private static int tag(c field) throws IOException {
        FieldDescriptor descriptor = field.getProperty(FieldDescriptor.class);
        if (descriptor == null) {
            throw new IOException("Field has no @Protobuf config: " + field.getName());
        }
        return descriptor.tag();
    }

    private void varint(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    @Override
    public e_2 do_(c field, long value) throws IOException {
        if (value != 0) {
            varint((long) tag(field) << 3);
            varint(value);
        }
        return this;
    }

    @Override
    public e_2 if__2(c field, int value) throws IOException {
        return do_(field, (long) value);
    }

    /**
     * Every Number, even a Double, goes out as a varint of its longValue, and a Boolean or any
     * other object throws here, unlike the Firebase encoder, which writes floating-point values
     * fixed-width and also encodes booleans and nested messages.
     */
    @Override
    public e_2 try_(c field, Object value) throws IOException {
        if (value instanceof Number) {
            return do_(field, ((Number) value).longValue());
        }
        if (value instanceof CharSequence) {
            byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
            if (bytes.length > 0) {
                varint(((long) tag(field) << 3) | 2);
                varint(bytes.length);
                out.write(bytes);
            }
            return this;
        }
        if (value != null) {
            throw new IOException("No encoder for " + value.getClass());
        }
        return this;
    }
}
