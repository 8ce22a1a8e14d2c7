/*
 * Reads identifiers through the proxies from services bound under Robolectric. A helper registers
 * a service binder for an intent, binds an AdServiceConnection to it and waits for the binder,
 * which each mapper turns into an interface whose getters are compared with the service's own
 * values. The other tests check how the stubs' asInterface treats a null binder, a remote one and
 * a local one, and show that waitForBinder returns null both when the connection was never bound
 * and after unbind.
 */
package com.yandex.metrica.identifiers.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.uodis.opendevice.aidl.OpenDeviceIdService;
import com.yandex.android.advid.service.AdvIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdentifierProxiesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Robolectric hands the registered binder to any bindService call whose intent matches this
     * one, with the component named after the package and action. The main looper is idled so the
     * posted connection callback runs before waitForBinder starts its wait of up to 1000 ms.
     */
    private IBinder bindTo(String action, String pkg, IBinder service) {
        Intent intent = new Intent(action).setPackage(pkg);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(pkg, action), service);
        AdServiceConnection connection = new AdServiceConnection(intent, pkg);
        assertTrue(connection.bind(context));
        shadowOf(Looper.getMainLooper()).idle();
        return connection.waitForBinder(1000);
    }

    @Test
    public void idsAreReadThroughTheProxiesFromTheBoundServices() throws RemoteException {
        AdvIdService advIdService = new AdvIdService();
        AdvIdInterface advId = AdvIdBinderMapper.INSTANCE.invoke(
                bindTo("com.yandex.android.advid.BIND", "com.yandex.android.advid", advIdService));
        assertEquals(advIdService.getId(), advId.getAdvId());
        assertFalse(advId.isLimitAdTrackingEnabled());

        OpenDeviceIdService openDeviceIdService = new OpenDeviceIdService();
        OpenDeviceIdInterface openDeviceId = OpenDeviceIdBinderMapper.INSTANCE.invoke(
                bindTo("com.uodis.opendevice.OPENIDS_SERVICE", "com.uodis.opendevice", openDeviceIdService));
        assertEquals(openDeviceIdService.getId(), openDeviceId.getOpenDeviceId());
        assertTrue(openDeviceId.isTrackingEnabled());
    }

    @Test
    public void stubsMapNullLocalAndRemoteBinders() {
        assertNull(AdvIdStub.asInterface(null));
        assertNull(OpenDeviceIdStub.asInterface(null));
        // A plain Binder has no local interface attached, so asInterface wraps it in a proxy that
        // makes remote calls.
        assertTrue(OpenDeviceIdStub.asInterface(new Binder()) instanceof OpenDeviceIdProxy);
        OpenDeviceIdStub local = new OpenDeviceIdStub() {
            @Override public IBinder asBinder() { return this; }
            @Override public String getOpenDeviceId() { return "local"; }
            @Override public boolean isTrackingEnabled() { return false; }
        };
        // Attaching the stub under the descriptor string makes it its own local interface, so
        // asInterface returns the same object instead of wrapping it in a proxy.
        local.attachInterface(local, "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
        assertSame(local, OpenDeviceIdStub.asInterface(local));
    }

    @Test
    public void unboundOrUnansweredConnectionGivesNoBinder() {
        Intent intent = new Intent("com.yandex.android.advid.BIND").setPackage("com.yandex.android.advid");
        // This connection is never bound, so the 10 ms wait ends without a binder.
        AdServiceConnection connection = new AdServiceConnection(intent, "advid");
        assertNull(connection.waitForBinder(10));
        // A binder is delivered straight through the callback, yet after unbind the connection
        // again gives no binder.
        connection.onServiceConnected(null, new Binder());
        connection.unbind(context);
        assertNull(connection.waitForBinder(10));
    }
}
