/*
 * Builds cards backed by a settings controller. At construction it tries the page class registered
 * for the item key; if there is none, or it fails, it searches the settings tiles for one whose
 * itemKey matches. isEnabled requires a controller whose intent IntentUtil reports as available,
 * and drops the breathing-light multi-LED controller when StoragePathUtil reports a storage path.
 * getSettings titles the card from the controller and fills a SettingsCardDto with the controller,
 * its intent, the key, a schema URL and the crop configs.
 */
package com.oplus.wallpapers.business.personalize.dao

import android.content.Context
import android.text.TextUtils
import com.oplus.settingstilelib.TileFactory
import com.oplus.settingstilelib.base.SettingsController as AbstractViewController
import com.oplus.settingstilelib.settings.BreathingLightMultiLedItemController
import com.oplus.wallpapers.business.personalize.bean.CardDto
import com.oplus.wallpapers.business.personalize.bean.SettingsCardDto
import com.oplus.wallpapers.business.personalize.bean.UxConfigEntity
import com.oplus.wallpapers.business.personalize.controller.WallpaperCropController as IViewBind
import com.oplus.wallpapers.business.personalize.imageloader.ImageUrlParser
import com.oplus.wallpapers.core.data.utils.StoragePathUtil
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.IntentUtil
import com.oplus.wallpapers.rely.utils.WallpaperLog
import com.oplus.uxdesign.personal.PersonalPageRegistry

/**
 * description: view控件的 数据
 */
class ViewCardDtoCreator(
    context: Context,
    item: UxConfigEntity.Item
) : BaseCardDtoCreator(context, item) {

    private var controller: AbstractViewController? = null

    init {
        val className =
            PersonalPageRegistry.findPageClass(item.itemKey)
        if (className != null) {
            WallpaperLog.logVerbose("InnerWallpaper", TAG, "controllerClass:${className}")
            // Needs a no-argument constructor and a SettingsController subclass; failures are
            // logged and leave controller null, so the tile search runs.
            controller = try {
                className.newInstance() as AbstractViewController
            } catch (e: Exception) {
                WallpaperLog.logException(
                    "InnerWallpaper",
                    TAG,
                    "createCardDto error:${e.message}"
                )
                null
            }
        }

        // Also reached when no class is registered, not only when construction fails.
        if (controller == null) {
            WallpaperLog.logException(
                "InnerWallpaper",
                TAG,
                "local controller is null try to find setting controller"
            )
            controller = findSettingController(context, item.itemKey)
        }
    }

    private fun findSettingController(context: Context, itemKey: String?): AbstractViewController? {
        // Creates the full tile list on each call and returns the first tile whose key equals
        // itemKey.
        val values = TileFactory.createTiles(context)
        values.forEach {
            val key = it.itemKey
            // A null or empty itemKey never matches, not even a tile whose key is empty.
            if (!TextUtils.isEmpty(itemKey) && itemKey == key) {
                return it
            }
        }
        return null
    }

    override fun isEnabled(): Boolean {
        if (controller == null) {
            WallpaperLog.logException(
                "InnerWallpaper", TAG,
                "all controller is null "
            )
            return false
        }
        // The not-null assertion relies on controller being set only in init and checked just
        // above.
        val intent = controller!!.intent
        if (!IntentUtil.isIntentAvailable(AbsWallpapersApp.appScope, intent)) {
            WallpaperLog.logException(
                "InnerWallpaper", TAG,
                "createCardDto has not intent: $intent"
            )
            return false
        }
        // The breathing-light multi-LED controller is shown only when no storage path is reported;
        // every other controller passes here.
        return when {
            controller !is BreathingLightMultiLedItemController -> true
            !StoragePathUtil.hasStoragePath() -> true
            else -> false
        }
    }

    override fun getSettings(): CardDto? {
        // A local copy lets the compiler smart-cast the mutable property.
        val controller = controller
        if (controller == null) {
            return null
        } else {
            // If the controller gives a null title, createCard falls back to the item's title
            // resource.
            val title = controller.getTitle(context)
            return (createCard(
                context, title, item, SettingsCardDto::class.java
            ) as SettingsCardDto).apply {
                setSettingsController(controller)
                // Every controller goes to setSettingsController, but only WallpaperCropController
                // instances are also set as the card's controller.
                if (controller is IViewBind) {
                    this.controller = controller
                }
                // The intent is not rechecked here; its availability is tested only in isEnabled.
                this.jumpIntent = controller.intent
                this.description = item.itemKey
                this.subtitle = ImageUrlParser.buildSchemaUrl(item.type, item.itemKey)
                // 添加前景和背景配置
                this.foregroundConfig = item.foregroundConfig
                this.backgroundConfig = item.backgroundConfig
            }
        }
    }

    companion object {
        private const val TAG = "ViewCardDtoCreator"
    }
}
