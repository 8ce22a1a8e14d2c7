package com.yandex.metrica.billing.client;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.yandex.metrica.impl.common.BillingDependencies;
import com.yandex.metrica.impl.common.BillingUpdateListener;

import java.util.concurrent.Executor;

/**
 * Receives connection state callbacks for the BillingClient built in BillingClientWrapper.connect.
 */
class BillingStateListener implements BillingClientStateListener {
    @NonNull
    private final Executor workerExecutor;
    @NonNull
    private final Executor uiExecutor;
    @NonNull
    private final BillingDependencies dependencies;

    BillingStateListener(final @NonNull BillingUpdateListener updateListener,
                         final @NonNull Executor workerExecutor,
                         final @NonNull Executor uiExecutor,
                         final @NonNull BillingClient billingClient,
                         final @NonNull BillingDependencies dependencies,
                         final @NonNull BillingClientCallback appInitCallback) {
        this.workerExecutor = workerExecutor;
        this.uiExecutor = uiExecutor;
        this.dependencies = dependencies;
    }

    /**
     * Called by the billing library once startConnection completes, whether or not setup
     * succeeded.
     */
    @Override
    public void onBillingSetupFinished(@NonNull final BillingResult billingResult) {
    }

    /**
     * Called by the billing library when the connection to the billing service is lost.
     */
    @Override
    public void onBillingServiceDisconnected() {

    }
}
