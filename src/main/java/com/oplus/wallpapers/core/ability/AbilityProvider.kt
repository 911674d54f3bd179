/*
 * Keeps one process-wide map from a class key to a registered Ability, backed by a concurrent map
 * so lookups and registrations can come from any thread.
 */
package com.oplus.wallpapers.core.ability

import android.util.Log
import com.oplus.wallpapers.rely.arch.Ability
import java.util.concurrent.ConcurrentHashMap

object AbilityProvider {
    private val abilities = ConcurrentHashMap<Class<*>, Any>()

    /**
     * Returns null when nothing is registered for the key or the stored value is not an Ability.
     */
    fun getAbility(clazz: Class<*>): Ability? = abilities[clazz] as? Ability

    fun registerAbility(clazz: Class<*>, inst: Ability) {
        Log.d("AbilityProvider", "register ability, class:$clazz, inst:$inst")
        // Registering the same key again replaces the earlier instance.
        abilities[clazz] = inst
    }
}
