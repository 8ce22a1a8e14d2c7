/*
 * Implements Clock with the platform clocks: System for wall time, SystemClock for elapsed time
 * since boot, plus a nanoTime reading.
 */
package com.yandex.metrica.timing;

import android.os.SystemClock;

public class SystemClock2 implements Clock {

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public long currentTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1 second.
        return System.currentTimeMillis() / 1000;
    }

    public long nanoTime() {
        return System.nanoTime();
    }
}
