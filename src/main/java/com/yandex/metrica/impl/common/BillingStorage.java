package com.yandex.metrica.impl.common;

/**
 * Decides when billing information is updated (the other copy of the monitor calls it the update policy).
 */
public interface BillingStorage {
}
