/*
 * Supplies current wall-clock time in milliseconds or seconds, plus elapsed-realtime readings.
 */
package com.yandex.metrica.timing;

public interface Clock {
    long currentTimeMillis();
    long elapsedRealtime();
    long currentTimeSeconds();
}
