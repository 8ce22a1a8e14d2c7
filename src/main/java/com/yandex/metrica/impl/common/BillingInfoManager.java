package com.yandex.metrica.impl.common;

/**
 * Provides the billing configuration.
 */
public interface BillingInfoManager {
}
