/*
 * Tests BillingClientWrapper with two deques as its worker and UI executors, so the test chooses
 * when each posted step runs and sees where it was posted. When a store package resolves for the
 * billing bind intent, connect posts one UI step. Running it starts the billing library, whose
 * answer on the main looper posts one worker step. That step posts a final UI step, which hands an
 * OK result and an empty purchase list to the listener.
 */
package com.yandex.metrica.billing.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.vending.billing.InAppBillingService;
import com.yandex.metrica.impl.common.BillingCache;
import com.yandex.metrica.impl.common.BillingInfoManager;
import com.yandex.metrica.impl.common.BillingStorage;
import com.yandex.metrica.impl.common.BillingUpdateListener;

import java.util.ArrayDeque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingClientWrapperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The deques only collect the posted runnables; the tests poll and run them one at a time.
     */
    private final ArrayDeque<Runnable> ui = new ArrayDeque<>();
    private final ArrayDeque<Runnable> worker = new ArrayDeque<>();
    /**
     * Set by the listener; they stay null if no answer reaches it.
     */
    private BillingResult answer;
    private List<Purchase> purchases;

    private BillingClientWrapper wrapper(boolean withListener) {
        // worker::add is passed before ui::add, so that order decides which deque receives each
        // step.
        BillingClientWrapper wrapper = new BillingClientWrapper(context, worker::add, ui::add,
                new BillingInfoManager() {}, new BillingStorage() {}, new BillingCache() {});
        if (withListener) {
            // The cast gives the lambda its BillingUpdateListener type for setListener2.
            wrapper.setListener2((BillingUpdateListener) (result, list) -> {
                answer = result;
                purchases = list;
            });
        }
        return wrapper;
    }

    /** Lets the billing library bind to its service and answer on the main looper. */
    private void awaitWorkerTask() throws InterruptedException {
        // Tries up to 300 rounds of idling plus a 10 ms sleep, about three seconds, and stops as
        // soon as the worker deque has a step. The sleep allows for an answer posted to the main
        // looper from elsewhere.
        for (int i = 0; i < 300 && worker.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void connectReadsUnpaidPurchasesOnTheNamedExecutors() throws InterruptedException {
        // Makes the store's billing service resolve for the bind intent. It also gives Robolectric
        // an InAppBillingService to return when that component is bound, so the billing library
        // can connect.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.serviceInfo = new ServiceInfo();
        store.serviceInfo.packageName = "com.android.vending";
        store.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(bind, store);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", store.serviceInfo.name), new InAppBillingService());

        // connect puts exactly one step on the UI deque and none on the worker. That step leads to
        // one worker step, which leads to one more UI step.
        wrapper(true).connect();
        assertEquals(1, ui.size());
        assertTrue(worker.isEmpty());
        ui.poll().run();
        awaitWorkerTask();
        worker.poll().run();
        assertEquals(1, ui.size());
        ui.poll().run();

        assertNotNull(answer);
        assertEquals(BillingClient.BillingResponseCode.OK, answer.getResponseCode());
        assertTrue(purchases.isEmpty());
    }

    @Test
    public void noListenerOrNoStoreMeansNoAnswer() throws InterruptedException {
        // With no listener, connect posts nothing.
        wrapper(false).connect();
        assertTrue(ui.isEmpty());

        // no store app: the billing library answers BILLING_UNAVAILABLE at once
        wrapper(true).connect();
        // The UI step still runs, but the answer never leads to a worker step, so the listener's
        // answer stays null.
        ui.poll().run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(worker.isEmpty());
        assertNull(answer);
    }
}
