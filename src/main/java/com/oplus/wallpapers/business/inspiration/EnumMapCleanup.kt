/*
 * Passes a map from scene type to column lists of display models straight to
 * InspirationTemplateStore.refreshTemplates.
 */
package com.oplus.wallpapers.business.inspiration

import com.oplus.wallpapers.core.data.utils.InspirationTemplateStore
import java.util.EnumMap

internal suspend fun EnumMap<SceneImageModel.GLSceneType,MutableList<MutableList<SceneDisplayModel>>>.updateTemplateStore() {
    return InspirationTemplateStore.refreshTemplates(this)
}
