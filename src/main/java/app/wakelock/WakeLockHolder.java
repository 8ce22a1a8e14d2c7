/*
 * Wraps a platform wake lock so that acquire and release keep bookkeeping beside the lock itself.
 * That bookkeeping is a per-name count in reference-counted mode, or a single active count
 * otherwise. An extra call carrying the lock, name, flags and work-source names is made on the
 * first acquire and the last release. acquire with a positive timeout schedules a WakeLockReleaser
 * on a shared scheduled executor. That releaser later releases the platform lock without touching
 * the counts, which acquire resets when it finds the lock not held.
 */
package app.wakelock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.os.WorkSource;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.internal.r;
import com.google.android.gms.common.p.c;
import com.google.android.gms.common.util.m;
import com.google.android.gms.common.util.o;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public class WakeLockHolder {
    /**
     * The lock is this instance, so any code synchronizing on the holder shares it.
     */
    private final Object lock = this;
    private final Context context;
    private final PowerManager.WakeLock wakeLock;
    /**
     * Prefixed name used in the extra calls and log messages. The platform lock itself is created
     * with the unprefixed name.
     */
    private final String wakeLockName;
    /**
     * The constructor stores null here whatever it is given.
     */
    private final String fallbackName;
    private final int wakeLockFlags;
    /**
     * Each count is boxed in a one-element array so it can be changed in place without another
     * put.
     */
    private final Map<String, Integer[]> referenceCounts;
    /**
     * Static: it is created by the first constructor call and then shared by every holder.
     */
    private static ScheduledExecutorService scheduledExecutor;

    @Nullable
    private WorkSource workSource;
    /**
     * In counted mode this is the number of names with an entry. In non-counted mode it is 0 or 1.
     */
    private int activeCount;
    private boolean refCounted;
    /**
     * Acquires minus releases across all calls; it is used to log a release that has no matching
     * acquire.
     */
    private AtomicInteger outstandingAcquires;


    public WakeLockHolder(Context context, int wakeLockFlags, String wakeLockName) {
        // The ternary keeps a null context from being dereferenced here.
        this(context, wakeLockFlags, wakeLockName, null, context == null ? null : context.getPackageName());
    }

    private WakeLockHolder(Context context, int wakeLockFlags, String wakeLockName,
                           @Nullable String fallbackName, String packageName) {
        this(context, wakeLockFlags, wakeLockName, null, packageName, null);
    }

    @SuppressLint({"UnwrappedWakeLock"})
    private WakeLockHolder(Context context, int wakeLockFlags, String wakeLockName,
                           @Nullable String fallbackName, String packageName, @Nullable String threadName) {
        this.referenceCounts = new HashMap();
        this.activeCount = 0;
        this.refCounted = true;
        this.outstandingAcquires = new AtomicInteger(0);
        Collections.synchronizedSet(new HashSet());
        r.catch_(context, "WakeLock: context must not be null");
        r.else_(wakeLockName, "WakeLock: wakeLockName must not be empty");
        this.wakeLockFlags = wakeLockFlags;
        this.fallbackName = null;
        this.context = context.getApplicationContext();
        String str;
        // Any package other than com.google.android.gms gets the "*gcore*:" prefix, so for example
        // "sync" becomes "*gcore*:sync". An empty name yields just the prefix.
        if (!"com.google.android.gms".equals(context.getPackageName())) {
            String valueOf = String.valueOf(wakeLockName);
            str = valueOf.length() != 0 ? "*gcore*:".concat(valueOf) : new String("*gcore*:");
        } else {
            str = wakeLockName;
        }
        this.wakeLockName = str;
        this.wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(wakeLockFlags, wakeLockName);
        if (o.new_(context)) {
            this.workSource = o.if__2(context,
                    m.do_(packageName) ? context.getPackageName() : packageName);
            WorkSource workSource = this.workSource;
            if (workSource != null && o.new_(this.context)) {
                WorkSource workSource2 = this.workSource;
                if (workSource2 != null) {
                    workSource2.add(workSource);
                } else {
                    this.workSource = workSource;
                }
                WorkSource workSource3 = this.workSource;
                // setWorkSource failures of these two types are logged with Log.wtf instead of
                // aborting construction.
                try {
                    this.wakeLock.setWorkSource(workSource3);
                } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                    Log.wtf("WakeLock", e.toString());
                }
            }
        }
        if (scheduledExecutor == null) {
            scheduledExecutor = com.google.android.gms.common.o.a.do_().do_();
        }
    }

    /**
     * Releases only if the platform lock is held. A plain RuntimeException from release is logged
     * as an already-released lock, while subclasses of RuntimeException are rethrown.
     */
    final void releaseWakeLock(int i) {
        if (this.wakeLock.isHeld()) {
            try {
                this.wakeLock.release();
            } catch (RuntimeException e) {
                if (!e.getClass().equals(RuntimeException.class)) {
                    throw e;
                }
                Log.e("WakeLock", String.valueOf(this.wakeLockName).concat(" was already released!"), e);
            }
            this.wakeLock.isHeld();
        }
    }

    // Key used for reference counting: the given name when reference counted, else the fallback name.
    private final String resolveName(@Nullable String str) {
        return (this.refCounted && !TextUtils.isEmpty(str)) ? str : this.fallbackName;
    }

    private final List<String> workSourceNames() {
        return o.for_(this.workSource);
    }

    public void acquire(long timeout) {
        this.outstandingAcquires.incrementAndGet();
        // resolveName(null) falls back to fallbackName, which is null, so every acquire and
        // release uses the HashMap's null key.
        String resolveName = resolveName(null);
        synchronized (this.lock) {
            // If the counts say the lock is active but the platform lock is not held (for example
            // after the timed releaser ran), the counts are reset so this acquire starts fresh.
            if ((!this.referenceCounts.isEmpty() ||
                    this.activeCount > 0) &&
                    !this.wakeLock.isHeld()) {
                this.referenceCounts.clear();
                this.activeCount = 0;
            }
            boolean z = false;
            // For example, the first acquire stores [1], makes the extra call and sets activeCount
            // to 1. A second acquire raises the count to [2] and makes no call.
            if (this.refCounted) {
                Integer[] numArr = this.referenceCounts.get(resolveName);
                if (numArr == null) {
                    this.referenceCounts.put(resolveName, new Integer[]{1});
                    z = true;
                } else {
                    numArr[0] = numArr[0] + 1;
                }
                if (z) {
                    c.do_().for_(this.context, com.google.android.gms.common.p.b.do_(this.wakeLock, resolveName), 7, this.wakeLockName, resolveName, null, this.wakeLockFlags, workSourceNames(), timeout);
                    this.activeCount++;
                }
            } else if (this.activeCount == 0) {
                c.do_().for_(this.context, com.google.android.gms.common.p.b.do_(this.wakeLock, resolveName), 7, this.wakeLockName, resolveName, null, this.wakeLockFlags, workSourceNames(), timeout);
                this.activeCount++;
            }
        }
        // The platform lock is acquired on every call, outside the synchronized block, even when
        // the bookkeeping made no call.
        this.wakeLock.acquire();
        // A timeout of zero or less schedules nothing, so the lock stays held until release.
        if (timeout > 0) {
            scheduledExecutor.schedule(new WakeLockReleaser(this), timeout, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The change applies to later acquires and releases. Counts already recorded remain.
     */
    public void setReferenceCounted(boolean z) {
        this.wakeLock.setReferenceCounted(z);
        this.refCounted = z;
    }

    public void release() {
        // The decrement happens first, so an extra release still proceeds after it is logged.
        if (this.outstandingAcquires.decrementAndGet() < 0) {
            Log.e("WakeLock", String.valueOf(this.wakeLockName).concat(" release without a matched acquire!"));
        }
        String resolveName = resolveName(null);
        synchronized (this.lock) {
            if (this.refCounted) {
                Integer[] numArr = this.referenceCounts.get(resolveName);
                boolean z = true;
                // For example, a count of [2] drops to [1] with no call. A count of [1] removes
                // the entry, makes the extra call and lowers activeCount. A missing entry makes no
                // call.
                if (numArr != null) {
                    if (numArr[0] == 1) {
                        this.referenceCounts.remove(resolveName);
                    } else {
                        numArr[0] = numArr[0] - 1;
                        z = false;
                    }
                } else {
                    z = false;
                }
                if (z) {
                    c.do_().if__2(this.context, com.google.android.gms.common.p.b.do_(this.wakeLock, resolveName), 8, this.wakeLockName, resolveName, null, this.wakeLockFlags, workSourceNames());
                    this.activeCount--;
                }
            } else if (this.activeCount == 1) {
                c.do_().if__2(this.context, com.google.android.gms.common.p.b.do_(this.wakeLock, resolveName), 8, this.wakeLockName, resolveName, null, this.wakeLockFlags, workSourceNames());
                this.activeCount--;
            }
        }
        // The platform lock is released on every call, whether or not the bookkeeping changed.
        // releaseWakeLock does nothing if the lock is not held.
        releaseWakeLock(0);
    }
}
