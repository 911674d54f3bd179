/*
 * Holds two mutable maps: counters keyed by name, and PerfSample timers keyed by long. The getters
 * return the live maps, not copies.
 */
package com.oplus.vfxsdk.common.perf;

import java.util.HashMap;

public final class Stat {
    private HashMap<String, PerfStats> counters = new HashMap();
    private HashMap<Long, PerfSample> timers = new HashMap();

    public final HashMap<Long, PerfSample> getTimers() {
        return this.timers;
    }

    public final HashMap<String, PerfStats> getCounters() {
        return this.counters;
    }
}
