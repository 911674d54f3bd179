/*
 * Serializes onNext with a racing onComplete or onError, assuming onNext itself is called from one
 * thread at a time. The shared AtomicInteger counts work in progress and the AtomicThrowable
 * gathers errors; a terminal signal is delivered by whoever moves the counter from zero, or by
 * onNext when it sees the counter was bumped during emission.
 */
package io.reactivex.internal.util;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Subscriber;

public abstract class HalfSerializer {
    public static void onComplete(Subscriber<?> subscriber, AtomicInteger atomicInteger, AtomicThrowable atomicThrowable) {
        // A nonzero count means an onNext is running and will deliver the terminal signal itself.
        if (atomicInteger.getAndIncrement() != 0) return;
        Throwable throwable = atomicThrowable.terminate();
        if (throwable != null) {
            subscriber.onError(throwable);
            return;
        }
        subscriber.onComplete();
    }

    public static void onError(Subscriber<?> subscriber, Throwable throwable, AtomicInteger atomicInteger, AtomicThrowable atomicThrowable) {
        if (atomicThrowable.addThrowable(throwable)) {
            if (atomicInteger.getAndIncrement() != 0) return;
            subscriber.onError(atomicThrowable.terminate());
            return;
        }
        // Errors arriving after termination go to the plugin handler.
        RxJavaPlugins.onError(throwable);
    }

    public static <T> void onNext(Subscriber<? super T> subscriber, T t, AtomicInteger atomicInteger, AtomicThrowable atomicThrowable) {
        // Items are dropped once a terminal signal has claimed the counter.
        if (atomicInteger.get() != 0 || !atomicInteger.compareAndSet(0, 1)) return;
        subscriber.onNext(t);
        // a terminal event arrived while emitting
        if (atomicInteger.decrementAndGet() == 0) return;
        Throwable throwable = atomicThrowable.terminate();
        if (throwable == null) {
            subscriber.onComplete();
            return;
        }
        subscriber.onError(throwable);
    }
}
