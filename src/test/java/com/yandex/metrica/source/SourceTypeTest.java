/*
 * Pins the string getValue returns for the UNKNOWN, APP and DEVELOPER source types, with one
 * assertion for each.
 */
package com.yandex.metrica.source;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SourceTypeTest {
    @Test
    public void eachSourceHasItsOwnValue() {
        assertEquals("", SourceType.UNKNOWN.getValue());
        assertEquals("app", SourceType.APP.getValue());
        assertEquals("developer", SourceType.DEVELOPER.getValue());
    }
}
