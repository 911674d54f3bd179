/*
 * Keeps request counters as saturating longs, where Long.MAX_VALUE stands for unbounded demand.
 * Adding new requests and subtracting emitted items both retry a compare-and-set loop, so
 * concurrent callers never lose an update.
 */
package io.reactivex.internal.util;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicLong;

public abstract class BackpressureHelper {
    public static long addSaturated(long n, long n2) {
        long l = n + n2;
        // overflow caps at Long.MAX_VALUE
        if (l < 0L) {
            return Long.MAX_VALUE;
        }
        return l;
    }

    public static long getAndAddRequested(AtomicLong atomicLong, long l) {
        long l2;
        do {
            // An unbounded counter stays unbounded and no CAS is attempted; otherwise the previous
            // value is returned after the add succeeds.
            if ((l2 = atomicLong.get()) == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
        } while (!atomicLong.compareAndSet(l2, BackpressureHelper.addSaturated(l2, l)));
        return l2;
    }

    public static long producedCapped(AtomicLong atomicLong, long l) {
        long l2;
        long l3;
        do {
            if ((l2 = atomicLong.get()) == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            l3 = l2 - l;
            // Emitting more than was requested goes to the plugin error handler and the counter is
            // clamped to zero, e.g. 3 minus 5 gives 0.
            if (l3 < 0L) {
                IllegalStateException illegalStateException = new IllegalStateException("More produced than requested: " + l3);
                RxJavaPlugins.onError(illegalStateException);
                l3 = 0L;
            }
        } while (!atomicLong.compareAndSet(l2, l3));
        return l3;
    }
}
