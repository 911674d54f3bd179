package com.oplus.wallpapers.core.data;

import kotlin.Unit;

/**
 * Single mutable slot; volatile makes a write from one thread visible to readers on another.
 */
public final class ValueHolder {
    private volatile Object value;

    public final Object getValue() {
        return this.value;
    }

    /**
     * The lock does not guard getValue or setValue, which bypass it, so it gives no ordering
     * beyond the volatile write itself.
     */
    public final void clearValue() {
        synchronized (this) {
            this.value = null;
            Unit unit = Unit.INSTANCE;
        }
    }

    public final void setValue(Object obj) {
        this.value = obj;
    }
}
