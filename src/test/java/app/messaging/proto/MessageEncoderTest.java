/*
 * Checks that ProtobufEncoder with MessageEncoder writes an event as protobuf bytes, one field per
 * constructor position, in tag order, with null, zero and empty values left out.
 */
package app.messaging.proto;

import static org.junit.Assert.assertArrayEquals;

import java.io.IOException;
import org.junit.Test;

public class MessageEncoderTest {
    @Test
    public void eventEncodesItsSetFieldsInTagOrder() throws IOException {
        // The fifteen arguments map in order to fields 1 to 15. The null, 0 and "" arguments
        // (fields 3, 6, 7, 8, 10, 11, 13, 14) write nothing.
        com.google.firebase.messaging.h1.a event = new com.google.firebase.messaging.h1.a(
                300, "m", null, 1, 1, "", null, 0, -1, null, 0, 2, null, 0, "c");
        // Each key byte is field << 3 | wire type; for example 0x12 is 2 << 3 | 2, a
        // length-delimited string. 300 = 0x2C + 2 * 128, so it is written as 0xAC, 0x02.
        byte[] expected = {
                8, (byte) 0xAC, 2,          // 1: projectNumber 300
                0x12, 1, 'm',               // 2: messageId
                0x20, 1,                    // 4: messageType 1
                0x28, 1,                    // 5: sdkPlatform 1
                0x48, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1, // 9: ttl -1, ten bytes
                0x60, 2,                    // 12: event 2
                0x7A, 1, 'c'};              // 15: composerLabel
        assertArrayEquals(expected, ProtobufEncoder.encode(MessageEncoder.INSTANCE, event));
    }
}
