/*
 * Starts a Play Billing connection on the UI executor and also acts as the BillingDependencies
 * that supply executors and billing collaborators. A listener must be set before connect is
 * called; without one, connect does nothing. Each connect builds a new BillingClient with pending
 * purchases enabled. It then hands that client, the listener and this connector to a
 * ConnectionStateListener.
 */
package com.yandex.metrica.billing.impl

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.yandex.metrica.billing_interface.BillingRunnable
import com.yandex.metrica.impl.core.BillingCache
import com.yandex.metrica.impl.core.BillingConnectionHandler
import com.yandex.metrica.impl.core.BillingDependencies
import com.yandex.metrica.impl.core.BillingInfoManager
import com.yandex.metrica.impl.core.BillingInfoStorage
import com.yandex.metrica.impl.core.BillingStorage
import com.yandex.metrica.impl.core.BillingUpdateListener
import java.util.concurrent.Executor

class BillingClientConnector(
    private val context: Context,
    private val workerExecutor: Executor,
    private val uiExecutor: Executor,
    // accepted by the constructor but not kept
    billingInfoStorage: BillingInfoStorage,
    private val billingInfoSender: BillingCache,
    private val billingInfoManager: BillingInfoManager,
    private val updatePolicy: BillingStorage
) : BillingConnectionHandler, BillingDependencies {

    /**
     * Null until setListener is called; connect reads it once per call.
     */
    private var listener: BillingUpdateListener? = null
    
    @Synchronized
    override fun setListener(listener: BillingUpdateListener?) {
        this.listener = listener
    }

    override fun connect() {
        // Copied to a local so the queued task keeps the listener that was set at call time, even
        // if setListener later replaces it.
        val billingUpdateListener = listener
        if (billingUpdateListener != null) {
            uiExecutor.execute(
                object: BillingRunnable() {
                    override fun runTask() {
                        // Built inside the task, so creating the client and calling
                        // startConnection both happen on the UI executor.
                        val billingClient = BillingClient.newBuilder(context)
                            .setListener(BillingPurchasesListener() as PurchasesUpdatedListener)
                            .enablePendingPurchases()
                            .build()
                        // Passing this connector gives the state listener access to the executors
                        // and collaborators returned by the getters below.
                        billingClient.startConnection(ConnectionStateListener(billingUpdateListener, billingClient, this@BillingClientConnector) as BillingClientStateListener)
                    }
                }
            )
        }
    }
    override fun getUiExecutor(): Executor {
        return uiExecutor;
    }

    override fun getBillingInfoSender(): BillingCache {
        return billingInfoSender;
    }

    override fun getBillingInfoManager(): BillingInfoManager {
        return billingInfoManager;
    }

    override fun getUpdatePolicy(): BillingStorage {
        return updatePolicy;
    }

    override fun getWorkerExecutor(): Executor {
        return workerExecutor;
    }

}
