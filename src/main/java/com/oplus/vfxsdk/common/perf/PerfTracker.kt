/*
 * Keeps a single shared Stat in the companion object and hands out entries from its counters and
 * timers maps by key. The first request for a key creates and stores a fresh entry, so later calls
 * with the same key return that same object.
 */
package com.oplus.vfxsdk.common.perf

abstract class PerfTracker {

    companion object {
        private var stats = Stat()

        fun getStats(): Stat {
            return stats
        }

        fun getPerfStats(key: String): PerfStats {
            val entry = getStats().counters[key]
            if (entry != null) {
                return entry
            }
            val perfStats = PerfStats()
            getStats().counters[key] = perfStats
            return perfStats
        }
        /**
         * Uses the same get-or-create steps as getPerfStats, keyed by a Long in timers.
         */
        fun getAnimStatEntry(key:Long):PerfSample{
            val entry = getStats().timers[key]
            if (entry != null) {
                return entry
            }

            val animEntry = PerfSample()
            getStats().timers[key] = animEntry
            return animEntry
        }
    }

}
