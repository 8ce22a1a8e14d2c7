/*
 * Holds the executors, config provider, storage and cache that the billing flow shares, and starts
 * a Play Billing connection on request. A listener must be set with setListener2 before connect
 * has any effect. connect then builds a new BillingClient on the UI executor and starts its
 * connection with a BillingStateListener. That listener gets this object as its
 * BillingDependencies, so later stages reach the same executors, storage, cache and config
 * provider through the getters below.
 */
package com.yandex.metrica.billing.client;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.yandex.metrica.billing_interface.BillingRunnable;
import com.yandex.metrica.impl.common.BillingCache;
import com.yandex.metrica.impl.common.BillingConnectionHandler;
import com.yandex.metrica.impl.common.BillingDependencies;
import com.yandex.metrica.impl.common.BillingInfoManager;
import com.yandex.metrica.impl.common.BillingStorage;
import com.yandex.metrica.impl.common.BillingUpdateListener;

import java.util.concurrent.Executor;

public class BillingClientWrapper implements BillingConnectionHandler, BillingDependencies {
    @NonNull
    private final Context context;

    @NonNull
    private final Executor workerExecutor;
    @NonNull
    private final Executor uiExecutor;

    @NonNull
    private final BillingInfoManager configProvider;

    @NonNull
    private final BillingStorage storage;

    /**
     * Not final and null until setListener2 runs, and connect does nothing while it is null.
     */
    private BillingUpdateListener listener;

    @NonNull
    private final BillingCache cache;

    public BillingClientWrapper(
            final @NonNull Context context,
            final @NonNull Executor workerExecutor,
            final @NonNull Executor uiExecutor,
            final @NonNull BillingInfoManager configProvider,
            final @NonNull BillingStorage storage,
            final @NonNull BillingCache cache
    ) {
        this.context = context;
        this.workerExecutor = workerExecutor;
        this.uiExecutor = uiExecutor;
        this.configProvider = configProvider;
        this.storage = storage;
        this.cache = cache;
    }

    /**
     * Replaces any earlier listener, and only connect calls made after this pick up the new one.
     */
    @Override
    public synchronized void setListener2(@NonNull final BillingUpdateListener updateListener) {
        this.listener = updateListener;
    }

    @Override
    public void connect() {
        // Read once into a local so the UI task uses the listener seen at call time, even if
        // setListener2 replaces it before the task runs.
        final BillingUpdateListener updateListener = listener;
        if (updateListener != null) {
            // Client creation and startConnection both happen on the UI executor, and the
            // connection outcome arrives later in BillingStateListener, not here.
            uiExecutor.execute(
                    new BillingRunnable() {
                        @Override
                        public void runSafely() {
                            // Each connect call builds a fresh client, with purchase updates
                            // routed to a new PurchasesListener and pending purchases enabled.
                            BillingClient billingClient = BillingClient.newBuilder(context)
                                    .setListener(new PurchasesListener())
                                    .enablePendingPurchases().build();
                            // The same client goes to the state listener and to the callback, so
                            // both act on the connection being started by this call.
                            billingClient.startConnection(
                                    new BillingStateListener(
                                            updateListener,
                                            workerExecutor,
                                            uiExecutor,
                                            billingClient,
                                            BillingClientWrapper.this,
                                            new BillingClientCallback(billingClient)
                                    )
                            );
                        }
                    }
            );
        }
    }

    @NonNull
    @Override
    public Executor getUiExecutor() {
        return uiExecutor;
    }

    @NonNull
    @Override
    public BillingCache getCache() {
        return cache;
    }

    @NonNull
    @Override
    public BillingInfoManager getConfigProvider() {
        return configProvider;
    }

    @NonNull
    @Override
    public BillingStorage getStorage() {
        return storage;
    }

    @NonNull
    @Override
    public Executor getWorkerExecutor() {
        return workerExecutor;
    }
}
