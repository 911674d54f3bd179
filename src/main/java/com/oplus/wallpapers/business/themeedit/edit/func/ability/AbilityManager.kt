/*
 * Stores AI unit abilities in a map keyed by the ability's class name joined with a scene, so each
 * class and scene pair holds one entry. releaseAll releases every stored ability and then empties
 * the map.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.ability

import androidx.lifecycle.DefaultLifecycleObserver
import com.oplus.wallpapers.core.ability.aiunit.AiUnitAbility as Ability
import com.oplus.wallpapers.core.base.AbilityScene
import com.oplus.wallpapers.rely.utils.LogUtils

class AbilityManager : DefaultLifecycleObserver {
    private val abilities = mutableMapOf<String, Any>()

    /**
     * The lookup must pass the runtime class of the registered ability. A supertype builds a
     * different key, so the lookup returns null.
     */
    fun findAbility(clz: Class<*>, scene: AbilityScene): Ability? = abilities[clz.toString() + scene] as? Ability

    fun registerAbility(ability: Ability, scene: AbilityScene) {
        LogUtils.d("AbilityManager", "registerAbility $ability $scene")
        // Registering again for the same class and scene replaces the old entry without releasing
        // it.
        abilities[ability::class.java.toString() + scene] = ability
    }

    fun releaseAll() {
        abilities.forEach { (_, ability) ->
            (ability as? Ability)?.release()
        }
        abilities.clear()
    }
}
