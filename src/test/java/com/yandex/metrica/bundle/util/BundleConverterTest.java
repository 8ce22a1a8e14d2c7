/*
 * Checks that a map of byte arrays goes into a Bundle and comes back intact, that entries of other
 * types are left out of the result, and that a null bundle gives an empty map.
 */
package com.yandex.metrica.bundle.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BundleConverterTest {

    @Test
    public void byteArraysRoundTripAndOtherValuesAreDropped() {
        Bundle bundle = BundleConverter.toBundle(Collections.singletonMap("id", new byte[] {1, 2}));
        // The string is put in after conversion, so toByteArrayMap meets a value that is not a
        // byte array and has to skip it.
        bundle.putString("name", "not bytes");

        Map<String, byte[]> map = BundleConverter.toByteArrayMap(bundle);

        assertEquals(Collections.singleton("id"), map.keySet());
        assertArrayEquals(new byte[] {1, 2}, map.get("id"));
        assertEquals(0, BundleConverter.toByteArrayMap(null).size());
    }
}
