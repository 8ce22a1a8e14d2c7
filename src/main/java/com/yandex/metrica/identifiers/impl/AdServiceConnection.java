/*
 * Binds to the service named by an Intent and lets a caller block until its binder arrives. The
 * ServiceConnection callbacks store or clear the binder under a shared lock and wake every waiter.
 * waitForBinder waits up to a timeout and returns whatever binder is held at that moment, which
 * can be null. Call bind before waiting and unbind when done.
 */
package com.yandex.metrica.identifiers.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class AdServiceConnection implements ServiceConnection {
    private IBinder binder;
    private final Intent intent;
    private final Object lock = new Object();

    public AdServiceConnection(Intent intent, final String prefix) {
        this.intent = intent;
        final String tag = String.format("[AdServiceConnection-%s]", new Object[] { prefix });
    }

    public Intent getIntent() {
        return intent;
    }

    public boolean bind(Context context) {
        // Flag 1 is Context.BIND_AUTO_CREATE, so the system creates the service if needed. A false
        // result means the bind request was not accepted.
        return context.bindService(intent, this, 1);
    }

    /**
     * Returns null on timeout, interruption, a null binding or a disconnect. A timeout of 0 waits
     * until one of the callbacks fires.
     */
    public IBinder waitForBinder(long millis) {
        if (binder == null) {
            synchronized (lock) {
                try {
                    if (binder == null) {
                        lock.wait(millis);
                    }
                } catch (InterruptedException e) {
                    // ignore
                }
            }
        }
        return binder;
    }

    public void unbind(Context context) {
        synchronized (lock) {
            binder = null;
            lock.notifyAll();
        }
        context.unbindService(this);
    }

    @Override
    public void onBindingDied(ComponentName name) {
        synchronized (lock) {
            binder = null;
            lock.notifyAll();
        }
    }

    @Override
    public void onNullBinding(ComponentName name) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (lock) {
            this.binder = binder;
            lock.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (lock) {
            binder = null;
            lock.notifyAll();
        }
    }
}
