package com.yandex.metrica.impl.common;

/**
 * Sends the billing information on (the other copy of the monitor calls it the billing info sender).
 */
public interface BillingCache {
}
