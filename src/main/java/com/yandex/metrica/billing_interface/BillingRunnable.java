package com.yandex.metrica.billing_interface;

/**
 * A task for the billing executors. A failure inside the task ends the task only and never reaches
 * the executor's thread.
 */
public abstract class BillingRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            runSafely();
        } catch (Throwable ignored) {
            // the task is dropped; the executor goes on with the next one
        }
    }

    public abstract void runSafely() throws Throwable;
}
