/*
 * Connection-state callback created by BillingClientWrapper.connect for one BillingClient. It
 * turns a successful setup into a single delivery of the current in-app purchases to the update
 * listener, and nothing is reported for a failed setup.
 */
package com.yandex.metrica.billing.client;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.yandex.metrica.billing_interface.BillingRunnable;
import com.yandex.metrica.impl.common.BillingDependencies;
import com.yandex.metrica.impl.common.BillingUpdateListener;

import java.util.concurrent.Executor;

class BillingStateListener implements BillingClientStateListener {
    @NonNull
    private final BillingUpdateListener updateListener;
    @NonNull
    private final BillingClient billingClient;
    @NonNull
    private final Executor workerExecutor;
    @NonNull
    private final Executor uiExecutor;
    /**
     * Shared executors, storage, cache and config provider, supplied by the wrapper that started
     * the connection.
     */
    @NonNull
    private final BillingDependencies dependencies;

    BillingStateListener(final @NonNull BillingUpdateListener updateListener,
                         final @NonNull Executor workerExecutor,
                         final @NonNull Executor uiExecutor,
                         final @NonNull BillingClient billingClient,
                         final @NonNull BillingDependencies dependencies,
                         final @NonNull BillingClientCallback appInitCallback) {
        this.updateListener = updateListener;
        this.billingClient = billingClient;
        this.workerExecutor = workerExecutor;
        this.uiExecutor = uiExecutor;
        this.dependencies = dependencies;
    }

    /**
     * Called by the billing library once startConnection completes, whether or not setup
     * succeeded. Once set up, the purchases are read on the worker executor and handed to the
     * update listener on the UI executor.
     */
    @Override
    public void onBillingSetupFinished(@NonNull final BillingResult billingResult) {
        // Any non-OK code ends the call here without notifying the listener.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        workerExecutor.execute(new BillingRunnable() {
            @Override
            public void runSafely() {
                // queryPurchases returns its result synchronously, which is why it runs on the
                // worker executor. Only INAPP purchases are requested, not subscriptions.
                final Purchase.PurchasesResult purchases =
                        billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                // The captured result is posted back so the listener is called on the UI executor.
                // It receives the query's own BillingResult, which can differ from the setup
                // result checked above.
                uiExecutor.execute(new BillingRunnable() {
                    @Override
                    public void runSafely() {
                        updateListener.onPurchasesUpdated(
                                purchases.getBillingResult(), purchases.getPurchasesList());
                    }
                });
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {

    }
}
