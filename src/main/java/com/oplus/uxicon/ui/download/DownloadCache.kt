/*
 * Keeps response data in a concurrent map keyed by string, each entry stamped with its creation
 * time and its own max age. Every get and put first sweeps all expired entries out of the map. A
 * get also checks the one entry it finds again, so callers never receive data whose age has
 * reached its max age.
 */
package com.oplus.uxicon.ui.download

import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache of response data; each entry expires after its own max age.
 */
object DownloadCache {
    private val cache = ConcurrentHashMap<String, Entry>()

    data class Entry(
        val key: String,
        val value: ResponseData,
        val maxAge: Long,
        val createAt: Long,
    )

    /**
     * Predicate for removeIf that uses one fixed time for the whole sweep, so every entry is
     * judged against the same instant.
     */
    private class ExpiryFilter(private val now: Long) : (MutableMap.MutableEntry<String, Entry>) -> Boolean {
        override fun invoke(entry: MutableMap.MutableEntry<String, Entry>): Boolean = isExpired(entry.value)

        // The boundary counts as expired: createAt 1000 with maxAge 500 is expired at time 1500. A
        // maxAge of zero or less means the entry is dropped by the next call.
        private fun isExpired(entry: Entry): Boolean = entry.createAt + entry.maxAge <= now
    }

    private fun evictExpired() {
        val now = System.currentTimeMillis()
        cache.entries.removeIf(ExpiryFilter(now))
    }

    private fun isExpired(entry: Entry): Boolean = entry.createAt + entry.maxAge <= System.currentTimeMillis()

    fun getResponse(key: String?): ResponseData? {
        // The sweep runs even when the key is null, so a null lookup still clears expired entries.
        evictExpired()

        var response: ResponseData? = null
        if (key == null) {
            return null
        }
        val entry = cache[key]
        if (entry != null) {
            // An entry can still expire between the sweep and this read, so it is checked again
            // here.
            if (isExpired(entry)) {
                // The two-argument remove drops the key only while it still maps to this same
                // entry, so a newer entry written by a concurrent put survives.
                cache.remove(key, entry)
            } else {
                response = entry.value
            }
        }
        return response
    }

    fun putResponse(
        key: String,
        value: ResponseData,
        maxAge: Long,
    ) {
        evictExpired()
        // An existing entry under the same key is replaced, and its age restarts from now.
        cache[key] = Entry(key = key, value = value, maxAge = maxAge, createAt = System.currentTimeMillis())
    }
}
