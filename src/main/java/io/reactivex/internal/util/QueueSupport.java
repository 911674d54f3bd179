/*
 * Picks a queue type by the sign of the capacity and forwards int request counts to a
 * Subscription, treating negative values as unbounded.
 */
package io.reactivex.internal.util;

import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import org.reactivestreams.Subscription;

public abstract class QueueSupport {
    // A negative capacity selects an unbounded queue
    public static SimpleQueue createQueue(int n) {
        if (n < 0) {
            return new SpscLinkedArrayQueue(-n);
        }
        return new SpscArrayQueue(n);
    }

    public static void request(Subscription subscription, int n) {
        long l;
        // A negative count requests Long.MAX_VALUE, meaning unbounded demand.
        if (n < 0) {
            l = Long.MAX_VALUE;
        } else {
            l = n;
        }
        subscription.request(l);
    }
}
