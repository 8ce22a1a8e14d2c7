/*
 * Checks how BackendResponse.fromJson reads nextRequestWaitMillis. Other keys, even an array
 * value, are skipped. A quoted "7" parses to a response equal to one from a bare 7. A body without
 * the key throws IOException.
 */
package com.google.android.datatransport.cct.response;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.StringReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackendResponseTest {
    @Test
    public void readsTheWaitAsNumberOrString() throws IOException {
        assertEquals(500, BackendResponse.fromJson(new StringReader("{\"other\":[1],\"nextRequestWaitMillis\":500}")).getNextRequestWaitMillis());
        assertEquals(BackendResponse.fromJson(new StringReader("{\"nextRequestWaitMillis\":\"7\"}")), BackendResponse.fromJson(new StringReader("{\"nextRequestWaitMillis\":7}")));
    }

    @Test(expected = IOException.class)
    public void missingWaitIsAnError() throws IOException {
        BackendResponse.fromJson(new StringReader("{\"status\":1}"));
    }
}
