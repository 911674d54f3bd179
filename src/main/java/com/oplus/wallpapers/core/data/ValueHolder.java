/*
 * Holds one nullable value in a volatile field that can be read and set directly, and creates it
 * lazily through a double-checked lock. Every getter that takes a creator routes to
 * getInstance(creator). Clearing takes the same lock, so it cannot run in the middle of a creator
 * call.
 */
package com.oplus.wallpapers.core.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ValueHolder<T> {
    /**
     * Volatile so a value published inside the lock is seen by callers that take the unlocked fast
     * path.
     */
    private volatile T value;

    public final T getValue() {
        return this.value;
    }

    public final void clearValue() {
        synchronized (this) {
            this.value = null;
            Unit unit = Unit.INSTANCE;
        }
    }

    public final void setValue(T obj) {
        this.value = obj;
    }

    /**
     * The held value, made by the creator on first use; double-checked, so concurrent first
     * callers get the same value and later creators are not run.
     */
    public final T getInstance(Function0<? extends T> creator) {
        T current = this.value;
        // Null means "not yet created", so a creator that returns null leaves the holder empty,
        // and the next call runs a creator again.
        if (current == null) {
            synchronized (this) {
                current = this.value;
                if (current == null) {
                    current = creator.invoke();
                    this.value = current;
                }
            }
        }
        return current;
    }

    /**
     * Each creator-taking variant from here down delegates unchanged to getInstance(creator).
     */
    public final T getOrCreate(Function0<? extends T> creator) {
        return getInstance(creator);
    }

    public final T getOrInit(Function0<? extends T> creator) {
        return getInstance(creator);
    }

    public final T getOrElse(Function0<? extends T> creator) {
        return getInstance(creator);
    }

    public final T getAndSetValue(Function0<? extends T> creator) {
        return getInstance(creator);
    }

    public final T getInstanceWithDoubleCheck(Function0<? extends T> creator) {
        return getInstance(creator);
    }

    public final T getValueWithDclOrInitDefault(Function0<? extends T> creator) {
        return getInstance(creator);
    }

    /**
     * Unlike the creator overload, this only reads and never creates, so it returns null while the
     * holder is empty.
     */
    public final T getInstance() {
        return this.value;
    }

    public final void setInstance(T obj) {
        this.value = obj;
    }

    public final void clear() {
        clearValue();
    }
}
