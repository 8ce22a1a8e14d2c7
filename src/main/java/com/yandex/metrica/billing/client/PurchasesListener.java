package com.yandex.metrica.billing.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * The listener a monitoring client must give the billing library. The monitor starts no purchase
 * flow, so it has nothing to do with the updates of one; it reads the purchases once the connection
 * is set up (BillingStateListener).
 */
class PurchasesListener implements PurchasesUpdatedListener {
    @Override
    public void onPurchasesUpdated(@NonNull final BillingResult billingResult,
                                   @Nullable final List<Purchase> purchases) {
    }
}
