package com.yandex.metrica.impl.common;

import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Gets the purchases that the billing service reports once a connection is set up.
 */
public interface BillingUpdateListener extends PurchasesUpdatedListener {
}
