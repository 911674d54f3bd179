/*
 * Pairs a value with a dirty flag that any assignment raises, and copies value and flag from
 * another instance only when the two differ. The sync and hasChanged methods delegate to applyFrom
 * or applyFromIf, and reset restores the constructor value with a clear flag.
 */
package com.oplus.keyguard.util.ext

class PendingValue<T>(private val initial: T) {
    var value: T = initial
        set(value) {
            field = value
            dirty = true
        }
    private var dirty: Boolean = false

    fun applyFrom(other: PendingValue<T>): Boolean = if (differsFrom(other)) {
        value = other.value
        // The assignment above forces dirty to true, so the other flag is copied after it.
        dirty = other.dirty
        true
    } else {
        false
    }

    fun applyFromIf(other: PendingValue<T>, comparator: (T, T) -> Boolean): Boolean = if (differsBy(other, comparator)) {
        value = other.value
        dirty = other.dirty
        true
    } else {
        false
    }

    fun copyFrom(other: PendingValue<T>) {
        value = other.value
        dirty = other.dirty
    }

    fun differsFrom(other: PendingValue<T>): Boolean = dirty != other.dirty || value != other.value

    /**
     * The comparator returns true for values that count as different, and it is not called when
     * the flags already differ.
     */
    fun differsBy(other: PendingValue<T>, comparator: (T, T) -> Boolean): Boolean = dirty != other.dirty || comparator(value, other.value)

    fun get(): T = value

    fun set(newValue: T) {
        value = newValue
    }

    fun syncFrom(other: PendingValue<T>): Boolean = applyFrom(other)

    fun syncFromIf(other: PendingValue<T>, comparator: (T, T) -> Boolean): Boolean = applyFromIf(other, comparator)

    fun hasChanged(other: PendingValue<T>): Boolean = applyFrom(other)

    fun reset() {
        value = initial
        dirty = false
    }
}
