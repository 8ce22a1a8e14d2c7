/*
 * Scheduled by acquire with a timeout. It releases the holder's platform lock and leaves the
 * holder's counts unchanged.
 */
package app.wakelock;

final class WakeLockReleaser implements Runnable {
    private final WakeLockHolder holder;

    WakeLockReleaser(WakeLockHolder wakeLockHolder) {
        this.holder = wakeLockHolder;
    }

    @Override
    public final void run() {
        this.holder.releaseWakeLock(0);
    }
}
