package com.oplus.vfxsdk.common.perf;

import java.util.HashMap;

public final class Stat {
    /**
     * Both maps are returned directly by the getters, so callers mutate this instance's data.
     */
    private HashMap<String, Integer> counters = new HashMap();
    private HashMap<String, Long> timers = new HashMap();

    public final HashMap<String, Long> getTimers() {
        return this.timers;
    }

    public final HashMap<String, Integer> getCounters() {
        return this.counters;
    }
}
