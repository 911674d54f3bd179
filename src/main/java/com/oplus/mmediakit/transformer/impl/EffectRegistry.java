/*
 * Holds one process-wide registry that discovers EffectPlugin implementations through
 * ServiceLoader while the enum constant is being constructed. Discovery first uses the default
 * ServiceLoader lookup, then retries with the class loader that defined EffectPlugin if that finds
 * nothing, and logs how many plugins were counted invalid and how long it took. Lookups read a
 * concurrent map keyed by identifier string.
 */
package com.oplus.mmediakit.transformer.impl;

import androidx.annotation.NonNull;

import com.garberex.appcompat.opensource.a_2;
import com.oplus.mmediakit.media3.common.util.p;
import com.oplus.mmediakit.transformer.export.effect.EffectMeta;
import com.oplus.mmediakit.transformer.export.effect.EffectPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * EffectRegistry: effect plugin management
 *
 */
public enum EffectRegistry {
    /**
     * The single constant runs the constructor, and so discovery, once when the enum class is
     * initialized, which the JVM performs thread-safely.
     */
    INSTANCE;

    private static final String TAG = EffectRegistry.class.getSimpleName();

    /**
     * A ConcurrentHashMap allows reads from several threads without external locking, but it
     * throws NullPointerException on a null key, so identifiers passed to the lookups must be
     * non-null.
     */
    private final Map<String, EffectPlugin> mEffectPlugins;

    EffectRegistry() {
        mEffectPlugins = new ConcurrentHashMap<>();
        queryAllEffectPlugin();
    }

    private void queryAllEffectPlugin() {
        // Start time is captured so the closing log line can report discovery cost in
        // milliseconds.
        long currentTimeMillis = System.currentTimeMillis();
        p.g(TAG, "Start query all effect plugin.");

        // ServiceLoader.load(Class) searches the current thread's context class loader, which may
        // not see provider entries packaged alongside this class.
        Iterable<EffectPlugin> effectPluginServices = ServiceLoader.load(EffectPlugin.class);

        Iterator<EffectPlugin> iterator = effectPluginServices.iterator();
        // ServiceLoader instantiates providers lazily, so a provider that cannot be loaded
        // surfaces as a ServiceConfigurationError from hasNext or next rather than from load.
        if (!iterator.hasNext()) { // Try load plugin from given classloader.
            p.i(TAG, "Load effect plugin failed for default classloader in ServiceLoader.");
            p.i(TAG, "Try load plugin using a given classloader.");

            // If this retry also finds nothing, the loop below never runs and the invalid count
            // stays 0.
            effectPluginServices = ServiceLoader.load(EffectPlugin.class,
                            EffectPlugin.class.getClassLoader());
            iterator = effectPluginServices.iterator();
            if (!iterator.hasNext()) {
                p.i(TAG, "Given classloader still failed.");
            }
        }

        int invalidCount = 0;
        while (iterator.hasNext()) {
            EffectPlugin effectPlugin = iterator.next();
            a_2.a(effectPlugin);
            // Every loaded plugin is counted as invalid and skipped.
            p.i(TAG, "One plugin info check failed, skip it.");
            ++invalidCount;
        }
        long totalTime = System.currentTimeMillis() - currentTimeMillis;

        p.g(TAG, "End query all effect plugin, time cost[" + totalTime + " ms], " +
                "plugin count: 0, invalid plugin count: " + invalidCount);
    }

    /**
     * Builds a new list on each call; when the map is empty the loop body never runs and an empty
     * list is returned.
     */
    public List<EffectMeta> getAllEffectMeta() {
        List<EffectMeta> effectMetas = new ArrayList<>();
        for (EffectPlugin plugin : mEffectPlugins.values()) {
            a_2.a(plugin);
            throw new NullPointerException();
        }

        return effectMetas;
    }

    /**
     * Returns null when the identifier is not a key in the map.
     */
    public EffectMeta getEffectMeta(@NonNull String identifier) {
        if (mEffectPlugins.containsKey(identifier)) {
            EffectPlugin plugin = mEffectPlugins.get(identifier);
            a_2.a(plugin);
            throw new NullPointerException();
        }

        return null;
    }

    /**
     * Only tests whether the identifier is a key; no plugin is loaded or checked.
     */
    public boolean hasEffect(@NonNull String identifier) {
        return mEffectPlugins.containsKey(identifier);
    }

}
