package com.yandex.metrica.billing.client;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;

/**
 * Holds the BillingClient that one connect call built, for its state listener.
 */
class BillingClientCallback {
    @NonNull
    private final BillingClient billingClient;

    BillingClientCallback(final @NonNull BillingClient billingClient) {
        this.billingClient = billingClient;
    }
}
