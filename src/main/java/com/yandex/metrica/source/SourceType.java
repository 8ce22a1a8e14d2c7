/*
 * Labels a source as unknown, app or developer, each carrying a string exposed through getValue.
 */
package com.yandex.metrica.source;

public enum SourceType {
    UNKNOWN(""),
    APP("app"),
    DEVELOPER("developer");

    private final String value;

    SourceType(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
