// Stand-in for the maker's AI unit vision SDK helpers LazyFactory/LazyValue: a thread-safe lazily created value.
package com.oplus.aiunit.vision

interface LazyValue<T> {
    val value: T
    fun isInitialized(): Boolean
}

object LazyFactory {
    @JvmStatic
    fun <T> lazy(initializer: () -> T): LazyValue<T> = object : LazyValue<T> {
        private val delegate = kotlin.lazy(initializer)
        override val value: T get() = delegate.value
        override fun isInitialized() = delegate.isInitialized()
    }
}
