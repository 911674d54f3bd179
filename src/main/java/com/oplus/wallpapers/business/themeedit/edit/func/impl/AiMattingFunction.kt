/*
 * Combines an AI matting ability with the edit-function contract, building the base from the
 * wrapper's context, its scene name, an image matting plugin and a video matting unit. Each plugin
 * gets the wrapper's view-model aggregator. Initialisation trims the shared unit id list. Matting
 * is refused while InspirationConfig is enabled. dismissAll closes the dialogs that either plugin
 * may hold.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.impl

import com.oplus.aiuint.open.wallpaper.plugin.WallPaperMattingResult
import com.oplus.wallpapers.arch.core.edit.function.EditFunction
import com.oplus.wallpapers.business.themeedit.edit.func.FunctionWrapper
import com.oplus.wallpapers.core.ability.aiunit.AiUnitAbility
import com.oplus.wallpapers.core.ability.aiunit.MattingData
import com.oplus.wallpapers.core.data.utils.InspirationConfig
import com.oplus.wallpapers.rely.utils.AppLogger

class AiMattingFunction(wrapper: FunctionWrapper) : AiUnitAbility(
    wrapper.context,
    wrapper.scene.toString(),
    MattingPluginFunction(wrapper.viewModelAggr),
    VideoMattingPluginUnit(wrapper.context, wrapper.viewModelAggr)
), EditFunction {
    companion object {
        /**
         * The same list object is passed to MattingPluginFunction's base constructor, and initUnit
         * removes entries from it.
         */
        val unitIds = arrayListOf(185618456, 185618500)
    }

    /**
     * When the unit is available, the first id is dropped from the shared list. A second available
     * init drops another entry, and nothing is dropped once the list is empty.
     */
    override fun initUnit() {
        super.initUnit()
        if (isAvailable && unitIds.isNotEmpty()) {
            unitIds.removeAt(0)
        }
    }

    override fun startMatting(data: MattingData, isRemote: Boolean): WallPaperMattingResult? {
        if (InspirationConfig.isEnabled()) {
            AppLogger.d("AiUnitFunction", "startMatting return null because not support deepth view")
            return null
        }
        return super.startMatting(data, isRemote)
    }

    override fun release() {
        // Only AiUnitAbility's release runs here; EditFunction's own release is not called.
        super<AiUnitAbility>.release()
    }

    fun dismissAll() {
        (plugin as? MattingPluginFunction)?.dismissDialog()
        (videoMattingPluginImpl as? VideoMattingPluginUnit)?.dismissDialog()
    }
}
