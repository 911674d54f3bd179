/*
 * Builds a card whose content comes from a dynamic setting bundle, looked up once by item key when
 * the creator is constructed; without a bundle the card is disabled. getSettings reads the title
 * from another package's resources named in the bundle. It then fills an IpcCardDto with a
 * controller, jump intent, key, schema URL and crop configs. The controller is the page class
 * registered for the key when it can be built with (String, IPCCardDtoBundle); otherwise it is a
 * plain IpcCardController over the same bundle.
 */
package com.oplus.wallpapers.business.personalize.dao

import android.content.Context
import com.oplus.wallpapers.business.personalize.SettingHelper
import com.oplus.wallpapers.business.personalize.bean.CardDto
import com.oplus.wallpapers.business.personalize.bean.IPCCardDtoBundle
import com.oplus.wallpapers.business.personalize.bean.IpcCardDto
import com.oplus.wallpapers.business.personalize.bean.UxConfigEntity
import com.oplus.wallpapers.business.personalize.imageloader.ImageUrlParser
import com.oplus.wallpapers.business.personalize.ipc.IpcCardController as IPCViewController
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperLog
import com.oplus.uxdesign.personal.PersonalPageRegistry

/**
 * description: Ipc 数据
 */
class IpcCardDtoCreator(
    context: Context,
    item: UxConfigEntity.Item
) : BaseCardDtoCreator(context, item) {
    /**
     * Read once at construction and never reassigned here; isEnabled and getSettings both depend
     * on it.
     */
    private var ipcCardDtoBundle: IPCCardDtoBundle? =
        SettingHelper.getInstance().getDynamicSettingBundle(item.itemKey)


    override fun isEnabled(): Boolean {
        return ipcCardDtoBundle != null
    }

    override fun getSettings(): CardDto? {
        val title = ipcCardDtoBundle?.let {
            // actionKey is used as a package name and position as a string resource id inside that
            // package. A missing package or id is logged and gives a null title, so createCard
            // falls back to the item's title resource.
            return@let try {
                context
                    .createPackageContext(it.actionKey, 0)
                    .resources
                    .getString(it.position)
            } catch (e: Exception) {
                WallpaperLog.logException(
                    "InnerWallpaper",
                    TAG,
                    "createCardDto error: ${e.message}"
                )
                null
            }
        }
        LogUtils.logDebug(TAG, "IPC title: $title")
        // The cast holds because createCard instantiates IpcCardDto itself.
        return (createCard(context, title, item, IpcCardDto::class.java) as IpcCardDto).apply {
            // Default controller, kept when no page class is registered or when reflective
            // construction fails.
            var cardController: IPCViewController = IPCViewController(item.itemKey, ipcCardDtoBundle)
            val controllerClass = PersonalPageRegistry.findPageClass(item.itemKey)
            if (controllerClass != null) {
                WallpaperLog.logVerbose(
                    "InnerWallpaper", TAG,
                    "controllerClass:${controllerClass}"
                )
                try {
                    // The registered class needs a (String, IPCCardDtoBundle) constructor and must
                    // be an IpcCardController. Any failure, including a failed cast, is logged and
                    // the default controller stays.
                    cardController =
                        controllerClass.getDeclaredConstructor(
                            String::class.java,
                            IPCCardDtoBundle::class.java
                        )
                            .newInstance(item.itemKey, ipcCardDtoBundle) as IPCViewController
                } catch (e: Exception) {
                    WallpaperLog.logException("InnerWallpaper", TAG, "${e.message}", e = e)
                }
            }
            // If there is no bundle, the card still builds, with a null jump intent and a title
            // taken from the item.
            val jumpIntent = ipcCardDtoBundle?.mJumpIntent
            setController(cardController)
            this.jumpIntent = jumpIntent
            this.description = item.itemKey
            this.subtitle = (ImageUrlParser.buildSchemaUrl(item.type, item.itemKey))
            // 添加前景和背景配置
            this.foregroundConfig = item.foregroundConfig
            this.backgroundConfig = item.backgroundConfig
            WallpaperLog.logVerbose(
                "InnerWallpaper", TAG,
                "createCardDto mItemKey:${description},mUrl:${subtitle}"
            )
        }
    }

    companion object {
        private const val TAG = "IPCCardDtoCreator"
    }
}
