/*
 * Loads a named resource with cache and reload flags; the nested helper fills in Kotlin default
 * arguments before it calls load.
 */
package com.oplus.vfxsdk.common.api;

public interface ResourceLoader {
    void load(String name, boolean disableCache, boolean forceReload);

    /**
     * Synthetic class used to implement Kotlin default arguments dispatch.
     */
    abstract class LoadDefaults {
        public static void load(ResourceLoader owner, String name, boolean disableCache,
                                boolean forceReload, int mask, Object marker) {
            // A non-null marker means a super call, which this bridge rejects.
            if (marker != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: load");
            }
            // Bit 2 marks disableCache as omitted and bit 4 marks forceReload as omitted; for
            // example, mask 6 calls load(name, true, false).
            if ((mask & 2) != 0) {
                disableCache = true;
            }
            if ((mask & 4) != 0) {
                forceReload = false;
            }
            owner.load(name, disableCache, forceReload);
        }
    }
}
