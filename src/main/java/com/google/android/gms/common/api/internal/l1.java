/*
 * Manages one API client's connection on the manager's handler thread: it queues calls while
 * disconnected, connects on demand, drains the queue once connected, and fails or holds calls when
 * connecting fails. Connect and suspend callbacks may arrive on any thread and are posted to the
 * handler looper before any state is touched. Calls that need a client feature the client lacks
 * wait in a pending list guarded by delayed messages 15 and 16, and suspension starts timers
 * through messages 9 and 11. Listener registrations are replayed on every connect, and message 12
 * is re-posted after each connect and each successful call.
 */
package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

/**
 * Receives the client's connection and failure callbacks because the constructor passes this
 * object to the client as its callbacks.
 */
public final class l1<O extends com.google.android.gms.common.api.a.d>
        implements com.google.android.gms.common.api.f_2.b, com.google.android.gms.common.api.f_2.c, h3 {
    /**
     * Owning manager; its handler runs every state change here and carries this connection's
     * delayed messages, keyed by for_.
     */
    final g_2 const_;
    /**
     * Set on suspension or on a failure with code 18; while set, timer messages are pending and
     * a(), instanceof_ and pending-feature retries act on it. Only final_ clears it.
     */
    private boolean this_;
    /**
     * Calls waiting to run, in submission order.
     */
    private final Queue<v2> do_;
    /**
     * Listeners told the next connection result once; case_ clears the set after notifying.
     */
    private final Set<y2> try_;
    /**
     * Listener registrations that persist across reconnects and are re-registered on each connect.
     */
    private final Map<ListenerHolder.ListenerKey<?>, c2> case_;
    /**
     * Calls waiting for a missing feature, one entry per distinct n1 as judged by equals.
     */
    private final List<n1> break_;
    /**
     * Last connection failure, stored only when it arrived with no calls queued; a connect and
     * abstract_ both clear it.
     */
    private com.google.android.gms.common.b catch_;
    private int class_;
    @NotOnlyInitialized
    private final com.google.android.gms.common.api.a.f_2 if__2;
    private final b<O> for_;
    private final y new_;
    private final int else_;
    private final h2 goto_;

    /**
     * Builds the client on the handler's looper with this object as its callbacks; goto_ exists
     * only when the client's return_() is true.
     */
    public l1(g_2 manager, com.google.android.gms.common.api.e_2 api) {
        this.const_ = manager;
        this.do_ = new LinkedList();
        this.try_ = new HashSet();
        this.case_ = new HashMap();
        this.break_ = new ArrayList();
        this.catch_ = null;
        this.class_ = 0;
        com.google.android.gms.common.api.a.f_2 client = api.native_(g_2.native_(manager).getLooper(), this);
        this.if__2 = client;
        this.for_ = api.const_();
        this.new_ = new y();
        this.else_ = api.import_();
        this.goto_ = client.return_() ? api.public_(g_2.import_(manager), g_2.native_(manager)) : null;
    }

    /**
     * After connecting: report success, stop the resume timers, re-register stored listeners,
     * drain the queue, then schedule message 12. Registrations that need features the client lacks
     * are dropped and a RemoteException drops one, while a DeadObjectException treats the
     * connection as suspended with cause 3, disconnects and ends the loop.
     */
    private final void break_() {
        abstract_();
        case_(com.google.android.gms.common.b.this_);
        final_();
        Iterator<c2> it = this.case_.values().iterator();
        while (it.hasNext()) {
            c2 next = it.next();
            if (if__2(next.do_.for_()) != null) {
                it.remove();
            } else {
                try {
                    next.do_.new_(this.if__2, new app.tasks.TaskCompletionSource<>());
                } catch (DeadObjectException e) {
                    for_(3);
                    this.if__2.goto_("DeadObjectException thrown while calling register listener method.");
                    break;
                } catch (RemoteException e) {
                    it.remove();
                }
            }
        }
        this_();
        class_();
    }

    /**
     * Only a success result (equal to b.this_) carries the client's final_() value; any other
     * result passes null.
     */
    private final void case_(com.google.android.gms.common.b result) {
        for (y2 listener : this.try_) {
            listener.if__2(this.for_, result, com.google.android.gms.common.internal.p.do_(result, com.google.android.gms.common.b.this_) ? this.if__2.final_() : null);
        }
        this.try_.clear();
    }

    /**
     * Suspension handling: records the cause with the client's while_() value, posts message 9
     * after the super_ delay and message 11 after the throw_ delay, then runs each registration's
     * for_ callback.
     */
    private final void catch_(int i) {
        abstract_();
        this.this_ = true;
        this.new_.try_(i, this.if__2.while_());
        g_2 manager = this.const_;
        g_2.native_(manager).sendMessageDelayed(Message.obtain(g_2.native_(manager), 9, this.for_), g_2.super_(this.const_));
        g_2 manager2 = this.const_;
        g_2.native_(manager2).sendMessageDelayed(Message.obtain(g_2.native_(manager2), 11, this.for_), g_2.throw_(this.const_));
        g_2.extends_(this.const_).for_();
        Iterator<c2> it = this.case_.values().iterator();
        while (it.hasNext()) {
            it.next().for_.run();
        }
    }

    /**
     * Removing first keeps at most one message 12 pending for this key; each call pushes the
     * deadline back by g_2.while_.
     */
    private final void class_() {
        g_2.native_(this.const_).removeMessages(12, this.for_);
        g_2 manager = this.const_;
        g_2.native_(manager).sendMessageDelayed(g_2.native_(manager).obtainMessage(12, this.for_), g_2.while_(this.const_));
    }

    /**
     * On a DeadObjectException the connection is treated as suspended with cause 1 and the client
     * disconnected; super_ still reports the call as handled, so it leaves the queue.
     */
    private final void const_(v2 call) {
        call.new_(this.new_, d());
        try {
            call.for_(this);
        } catch (DeadObjectException e) {
            for_(1);
            this.if__2.goto_("DeadObjectException thrown while running ApiCallRunner.");
        }
    }

    /**
     * Fails every queued call with the given status.
     */
    private final void else_(Status status) {
        com.google.android.gms.common.internal.r.new_(g_2.native_(this.const_));
        goto_(status, null, false);
    }

    /**
     * Cancels both resume timers for this key and clears the flag; does nothing when the flag is
     * not set.
     */
    private final void final_() {
        if (this.this_) {
            g_2.native_(this.const_).removeMessages(11, this.for_);
            g_2.native_(this.const_).removeMessages(9, this.for_);
            this.this_ = false;
        }
    }

    // Fails queued calls with either a status or an exception, never both.
    private final void goto_(Status status, Exception exception, boolean selective) {
        com.google.android.gms.common.internal.r.new_(g_2.native_(this.const_));
        if ((status == null) == (exception == null)) {
            throw new IllegalArgumentException("Status XOR exception should be null");
        }
        Iterator<v2> it = this.do_.iterator();
        while (it.hasNext()) {
            v2 next = it.next();
            // With selective set, only calls whose do_ equals 2 are failed and removed; the others
            // stay queued.
            if (!selective || next.do_ == 2) {
                if (status != null) {
                    next.do_(status);
                } else {
                    next.if__2(exception);
                }
                it.remove();
            }
        }
    }

    // Returns the first required feature the client lacks or only has in a lower version.
    private final com.google.android.gms.common.d if__2(com.google.android.gms.common.d[] required) {
        if (required != null && required.length != 0) {
            com.google.android.gms.common.d[] available = this.if__2.const_();
            if (available == null) {
                available = new com.google.android.gms.common.d[0];
            }
            // Maps each feature id to its available version so each required feature takes one
            // lookup. Example: available {A:2} and required [A:3] gives 2 < 3, so A is returned;
            // required [A:1] passes and null is returned.
            androidx.collection.ArrayMap map = new androidx.collection.ArrayMap(available.length);
            for (com.google.android.gms.common.d feature : available) {
                map.put(feature.this_(), Long.valueOf(feature.break_()));
            }
            for (com.google.android.gms.common.d feature2 : required) {
                Long l = (Long) map.get(feature2.this_());
                if (l == null || l.longValue() < feature2.break_()) {
                    return feature2;
                }
            }
        }
        return null;
    }

    /**
     * Retry for a feature wait that is still tracked: unless flagged, drain the queue if
     * connected, or start connecting otherwise.
     */
    static void package__2(l1 connection, n1 pending) {
        if (connection.break_.contains(pending) && !connection.this_) {
            if (connection.if__2.do_()) {
                connection.this_();
            } else {
                connection.continue_();
            }
        }
    }

    /**
     * Ends a feature wait: cancels its messages 15 and 16, then fails with q(feature) every queued
     * u1 call whose required features include it. Matches are collected first so the queue is not
     * changed while it is iterated. Does nothing if the wait was already removed.
     */
    static void private_(l1 connection, n1 pending) {
        com.google.android.gms.common.d[] features;
        if (connection.break_.remove(pending)) {
            g_2.native_(connection.const_).removeMessages(15, pending);
            g_2.native_(connection.const_).removeMessages(16, pending);
            com.google.android.gms.common.d feature = n1.do_(pending);
            ArrayList arrayList = new ArrayList(connection.do_.size());
            for (Iterator iterator = connection.do_.iterator(); iterator.hasNext();) {
                v2 call = (v2) iterator.next();
                if ((call instanceof u1) && (features = ((u1) call).else_(connection)) != null && com.google.android.gms.common.util.b.if__2(features, feature)) {
                    arrayList.add(call);
                }
            }
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                v2 failed = (v2) arrayList.get(i);
                connection.do_.remove(failed);
                failed.if__2(new com.google.android.gms.common.api.q(feature));
            }
        }
    }

    /**
     * Returns true when the call was run or failed and may leave the queue, false when it must
     * stay queued for a missing feature.
     */
    private final boolean super_(v2 call) {
        if (!(call instanceof u1)) {
            const_(call);
            return true;
        }
        u1 featureCall = (u1) call;
        com.google.android.gms.common.d feature = if__2(featureCall.else_(this));
        if (feature == null) {
            const_(call);
            return true;
        }
        String name = this.if__2.getClass().getName();
        String featureId = feature.this_();
        long featureVersion = feature.break_();
        int length = String.valueOf(name).length();
        int length2 = String.valueOf(featureId).length();
        StringBuilder sb = new StringBuilder(length + 77 + length2);
        sb.append(name);
        sb.append(" could not execute call because it requires feature (");
        sb.append(featureId);
        sb.append(", ");
        sb.append(featureVersion);
        sb.append(").");
        Log.w("GoogleApiManager", sb.toString());
        // Without the manager's case_ and the call's consent to wait, the call fails at once with
        // q(feature).
        if (!g_2.case_(this.const_) || !featureCall.case_(this)) {
            featureCall.if__2(new com.google.android.gms.common.api.q(feature));
            return true;
        }
        n1 pending = new n1(this.for_, feature, null);
        // An equal wait already exists: only its message 15 is pushed back, and message 16 keeps
        // its first deadline.
        int index = this.break_.indexOf(pending);
        if (index >= 0) {
            n1 existing = this.break_.get(index);
            g_2.native_(this.const_).removeMessages(15, existing);
            g_2 manager = this.const_;
            g_2.native_(manager).sendMessageDelayed(Message.obtain(g_2.native_(manager), 15, existing), g_2.super_(this.const_));
            return false;
        }
        this.break_.add(pending);
        g_2 manager2 = this.const_;
        g_2.native_(manager2).sendMessageDelayed(Message.obtain(g_2.native_(manager2), 15, pending), g_2.super_(this.const_));
        g_2 manager3 = this.const_;
        g_2.native_(manager3).sendMessageDelayed(Message.obtain(g_2.native_(manager3), 16, pending), g_2.throw_(this.const_));
        // Result code 2 is offered to throw_ first, then to the manager's goto_ with else_; the
        // call stays queued either way.
        com.google.android.gms.common.b result = new com.google.android.gms.common.b(2, null);
        if (throw_(result)) {
            return false;
        }
        this.const_.goto_(result, this.else_);
        return false;
    }

    /**
     * Iterates a copy because running calls can change the queue; stops once the client is no
     * longer connected and leaves the rest queued.
     */
    private final void this_() {
        ArrayList arrayList = new ArrayList(this.do_);
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            v2 call = (v2) arrayList.get(i);
            if (!this.if__2.do_()) {
                return;
            }
            if (super_(call)) {
                this.do_.remove(call);
            }
        }
    }

    /**
     * Under the manager's lock, forwards the result to switch_ only when switch_ is set and this
     * key is in continue_; returns whether it forwarded it.
     */
    private final boolean throw_(com.google.android.gms.common.b result) {
        synchronized (g_2.private_()) {
            g_2 manager = this.const_;
            if (g_2.switch_(manager) != null) {
                if (!g_2.continue_(manager).contains(this.for_)) {
                    return false;
                }
                g_2.switch_(this.const_).native_(result, this.else_);
                return true;
            }
            return false;
        }
    }

    /**
     * Disconnects an idle client and returns true only when it is connected, has no listener
     * registrations and new_.else_() is false; otherwise, with reschedule set, it re-posts message
     * 12.
     */
    private final boolean while_(boolean reschedule) {
        com.google.android.gms.common.internal.r.new_(g_2.native_(this.const_));
        if (!this.if__2.do_() || this.case_.size() != 0) {
            return false;
        }
        if (!this.new_.else_()) {
            this.if__2.goto_("Timing out service connection.");
            return true;
        }
        if (reschedule) {
            class_();
            return false;
        }
        return false;
    }

    /**
     * Resume timeout: if still flagged, stops the timers, fails the queue with status 21 when the
     * manager's check returns 18 and with 22 otherwise, then disconnects.
     */
    public final void a() {
        com.google.android.gms.common.internal.r.new_(g_2.native_(this.const_));
        if (this.this_) {
            final_();
            g_2 manager = this.const_;
            else_(g_2.public_(manager).goto_(g_2.import_(manager)) == 18 ? new Status(21, "Connection timed out waiting for Google Play services update to complete.") : new Status(22, "API failed to connect while resuming due to an unknown error."));
            this.if__2.goto_("Timing out connection while resuming.");
        }
    }

    public final void abstract_() {
        com.google.android.gms.common.internal.r.new_(g_2.native_(this.const_));
        this.catch_ = null;
    }

    final boolean c() {
        return this.if__2.do_();
    }

    /**
     * Starts connecting unless the client is connected or class_() is true. A nonzero availability
     * code fails the attempt through protected_ without connecting; an IllegalStateException from
     * the check, or a SecurityException on connect, fails it with code 10.
     */
    public final void continue_() {
        com.google.android.gms.common.internal.r.new_(g_2.native_(this.const_));
        if (this.if__2.do_() || this.if__2.class_()) {
            return;
        }
        try {
            g_2 manager = this.const_;
            int availability = g_2.extends_(manager).if__2(g_2.import_(manager), this.if__2);
            if (availability != 0) {
                com.google.android.gms.common.b result = new com.google.android.gms.common.b(availability, null);
                String name = this.if__2.getClass().getName();
                String description = String.valueOf(result);
                int length = String.valueOf(name).length();
                int length2 = String.valueOf(description).length();
                StringBuilder sb = new StringBuilder(length + 35 + length2);
                sb.append("The service for ");
                sb.append(name);
                sb.append(" is not available: ");
                sb.append(description);
                Log.w("GoogleApiManager", sb.toString());
                protected_(result, null);
                return;
            }
        } catch (IllegalStateException e) {
            protected_(new com.google.android.gms.common.b(10), e);
            return;
        }
        com.google.android.gms.common.api.a.f_2 client = this.if__2;
        p1 callbacks = new p1(this.const_, client, this.for_);
        // goto_ was built exactly when return_() is true, so it must be present here; it gets the
        // callbacks before the client connects.
        if (client.return_()) {
            h2 bridge = this.goto_;
            com.google.android.gms.common.internal.r.break_(bridge);
            bridge.b(callbacks);
        }
        try {
            this.if__2.import_(callbacks);
        } catch (SecurityException e) {
            protected_(new com.google.android.gms.common.b(10), e);
        }
    }

    public final boolean d() {
        return this.if__2.return_();
    }

    public final boolean do_() {
        return while_(true);
    }

    /**
     * Suspension callback that may come on any thread; only the handler looper touches state, so
     * other threads post i1 instead.
     */
    @Override
    public final void for_(int i) {
        if (Looper.myLooper() != g_2.native_(this.const_).getLooper()) {
            g_2.native_(this.const_).post(new i1(this, i));
        } else {
            catch_(i);
        }
    }

    public final void implements_(y2 listener) {
        com.google.android.gms.common.internal.r.new_(g_2.native_(this.const_));
        this.try_.add(listener);
    }

    /**
     * Reconnects only while flagged.
     */
    public final void instanceof_() {
        com.google.android.gms.common.internal.r.new_(g_2.native_(this.const_));
        if (this.this_) {
            continue_();
        }
    }

    @Override
    public final void new_(com.google.android.gms.common.b result) {
        protected_(result, null);
    }

    /**
     * Central failure path: tears down goto_, notifies listeners, and for a telemetry q client
     * with any code but 24 sets the manager flag and posts message 19 after 300000 ms. Code 4
     * fails every queued call, an empty queue just stores the result, and an exception fails every
     * call with it. Otherwise, when the manager's case_ holds, calls whose do_ is 2 fail first and
     * the rest survive if throw_ or the manager's goto_ takes the result, or if flagged.
     */
    public final void protected_(com.google.android.gms.common.b result, Exception exception) {
        com.google.android.gms.common.internal.r.new_(g_2.native_(this.const_));
        h2 bridge = this.goto_;
        if (bridge != null) {
            bridge.e();
        }
        abstract_();
        g_2.extends_(this.const_).for_();
        case_(result);
        if ((this.if__2 instanceof com.google.android.gms.common.internal.telemetry.q) && result.this_() != 24) {
            g_2.strictfp_(this.const_, true);
            g_2 manager = this.const_;
            g_2.native_(manager).sendMessageDelayed(g_2.native_(manager).obtainMessage(19), 300000L);
        }
        if (result.this_() == 4) {
            else_(g_2.return_());
            return;
        }
        if (this.do_.isEmpty()) {
            this.catch_ = result;
            return;
        }
        if (exception != null) {
            com.google.android.gms.common.internal.r.new_(g_2.native_(this.const_));
            goto_(null, exception, false);
            return;
        }
        if (g_2.case_(this.const_)) {
            goto_(g_2.static_(this.for_, result), null, true);
            if (this.do_.isEmpty() || throw_(result) || this.const_.goto_(result, this.else_)) {
                return;
            }
            // Code 18 sets the flag, so the queue waits for message 9 instead of failing.
            if (result.this_() == 18) {
                this.this_ = true;
            }
            if (this.this_) {
                g_2 manager2 = this.const_;
                g_2.native_(manager2).sendMessageDelayed(Message.obtain(g_2.native_(manager2), 9, this.for_), g_2.super_(this.const_));
                return;
            } else {
                else_(g_2.static_(this.for_, result));
                return;
            }
        }
        else_(g_2.static_(this.for_, result));
    }

    public final com.google.android.gms.common.b public_() {
        com.google.android.gms.common.internal.r.new_(g_2.native_(this.const_));
        return this.catch_;
    }

    /**
     * Shutdown: fails queued calls, resets new_, queues an unregister u2 for every listener key
     * from an array snapshot, reports code 4 to listeners and, if connected, hands k1 to the
     * client's for_.
     */
    public final void synchronized_() {
        com.google.android.gms.common.internal.r.new_(g_2.native_(this.const_));
        else_(g_2.import_);
        this.new_.case_();
        for (ListenerHolder.ListenerKey key : (ListenerHolder.ListenerKey[]) this.case_.keySet().toArray(new ListenerHolder.ListenerKey[0])) {
            volatile_(new u2(key, new app.tasks.TaskCompletionSource<>()));
        }
        case_(new com.google.android.gms.common.b(4));
        if (this.if__2.do_()) {
            this.if__2.for_(new k1(this));
        }
    }

    /**
     * Sign-in failure: disconnects the client with a message naming it and the result, then takes
     * the normal failure path.
     */
    public final void transient_(com.google.android.gms.common.b result) {
        com.google.android.gms.common.internal.r.new_(g_2.native_(this.const_));
        com.google.android.gms.common.api.a.f_2 client = this.if__2;
        String name = client.getClass().getName();
        String description = String.valueOf(result);
        int length = String.valueOf(name).length();
        int length2 = String.valueOf(description).length();
        StringBuilder sb = new StringBuilder(length + 25 + length2);
        sb.append("onSignInFailed for ");
        sb.append(name);
        sb.append(" with ");
        sb.append(description);
        client.goto_(sb.toString());
        protected_(result, null);
    }

    /**
     * Connected callback; like for_, it runs break_ directly only on the handler looper.
     */
    @Override
    public final void try_(Bundle bundle) {
        if (Looper.myLooper() != g_2.native_(this.const_).getLooper()) {
            g_2.native_(this.const_).post(new h1(this));
        } else {
            break_();
        }
    }

    /**
     * Submits a call. Connected: run it now and re-post message 12, or queue it while it waits for
     * a feature. Disconnected: queue it, then replay a stored failure whose class_() is true, or
     * start connecting.
     */
    public final void volatile_(v2 call) {
        com.google.android.gms.common.internal.r.new_(g_2.native_(this.const_));
        if (this.if__2.do_()) {
            if (super_(call)) {
                class_();
                return;
            } else {
                this.do_.add(call);
                return;
            }
        }
        this.do_.add(call);
        com.google.android.gms.common.b result = this.catch_;
        if (result == null || !result.class_()) {
            continue_();
        } else {
            protected_(this.catch_, null);
        }
    }

    /**
     * Static bridges give other classes in this package access to private members.
     */
    static boolean b(l1 connection, boolean reschedule) {
        return connection.while_(false);
    }

    static void default_(l1 connection, Status status) {
        connection.else_(status);
    }

    static void extends_(l1 connection) {
        connection.break_();
    }

    static void finally_(l1 connection, int i) {
        connection.catch_(i);
    }

    static com.google.android.gms.common.api.a.f_2 return_(l1 connection) {
        return connection.if__2;
    }

    static b switch_(l1 connection) {
        return connection.for_;
    }

    public final int import_() {
        return this.else_;
    }

    /**
     * Counter raised only here and read by native_; nothing in this class resets it.
     */
    final void interface_() {
        this.class_++;
    }

    final int native_() {
        return this.class_;
    }

    public final com.google.android.gms.common.api.a.f_2 static_() {
        return this.if__2;
    }

    @Override
    public final void strictfp_(com.google.android.gms.common.b result, com.google.android.gms.common.api.a<?> api, boolean flag) {
        throw null;
    }

    /**
     * Returns the registration map itself rather than a copy, so a caller's changes affect which
     * listeners are re-registered.
     */
    public final Map<ListenerHolder.ListenerKey<?>, c2> throws_() {
        return this.case_;
    }
}
