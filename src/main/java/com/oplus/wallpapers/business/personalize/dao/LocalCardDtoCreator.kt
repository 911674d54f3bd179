/*
 * Builds cards for locally implemented pages. At construction it instantiates the page controller
 * registered for the item key, falling back to a no-op crop controller, and resolves the card's
 * jump intent through findIntent. isEnabled and getSettings both depend on that intent, so a card
 * with no resolvable intent is disabled and yields null. The card's title comes from the
 * controller's sourceTag, or from the item's title resource when sourceTag is null.
 */
package com.oplus.wallpapers.business.personalize.dao

import android.content.Context
import android.content.Intent
import com.oplus.wallpapers.business.personalize.CardDrawables
import com.oplus.wallpapers.business.personalize.bean.CardDto
import com.oplus.wallpapers.business.personalize.bean.ControllerCardDto
import com.oplus.wallpapers.business.personalize.bean.CropConfigEntity
import com.oplus.wallpapers.business.personalize.bean.UxConfigEntity
import com.oplus.wallpapers.business.personalize.controller.BaseCropIntentController as UxAbstractViewController
import com.oplus.wallpapers.business.personalize.imageloader.ImageUrlParser
import com.oplus.wallpapers.rely.utils.WallpaperLog
import com.oplus.uxdesign.personal.PersonalPageRegistry

/**
 * description: 生成Local 卡片的数据
 */
class LocalCardDtoCreator(
    context: Context,
    item: UxConfigEntity.Item
) : BaseCardDtoCreator(context, item) {

    /**
     * Default when no page class is registered; its crop requests produce no drawables.
     */
    private var controller: UxAbstractViewController = EmptyCropController()
    /**
     * Set only in init; it stays null when the controller cannot be built or no intent resolves.
     */
    private var intent: Intent? = null

    init {
        run {
            val controllerClass =
                PersonalPageRegistry.findPageClass(item.itemKey)
            if (controllerClass != null) {
                WallpaperLog.logVerbose(
                    "InnerWallpaper", TAG,
                    "controllerClass:${controllerClass}"
                )
                try {
                    // Uses the no-argument constructor; a class that lacks one, or is not a
                    // BaseCropIntentController, ends up in the catch.
                    controller = controllerClass.newInstance() as UxAbstractViewController
                } catch (e: Exception) {
                    WallpaperLog.logException("InnerWallpaper", TAG, "createCardDto error", e = e)
                    // Without its controller the card gets no jump intent
                    return@run
                }
            }
            // Runs with either the registered controller or the empty one, so items without a
            // registered class still go through findIntent.
            intent = findIntent(item.intent, controller)
        }
    }

    override fun isEnabled(): Boolean {
        // Looked up again rather than kept from init, so this checks only that a class is
        // registered, not that it was built.
        val controllerClass =
            PersonalPageRegistry.findPageClass(item.itemKey)

        val hasIcon = item.drawable?.isNotEmpty() ?: false
        // Requires an icon name or a registered class, and in either case a resolved intent; for
        // example, an item with neither is logged and disabled even if it lists intents.
        return when {
            hasIcon || controllerClass != null -> intent != null
            else -> {
                WallpaperLog.logException(
                    "InnerWallpaper", TAG, "icon and className all is null"
                )
                false
            }
        }
    }

    override fun getSettings(): CardDto? {
        // Matches isEnabled: without an intent there is no card.
        if (intent == null) {
            return null
        }
        return (createCard(
            context,
            controller.sourceTag, item, ControllerCardDto::class.java
        ) as ControllerCardDto).apply {
            setController(this@LocalCardDtoCreator.controller)
            jumpIntent = intent
            description = item.itemKey
            this.subtitle = (ImageUrlParser.buildSchemaUrl(item.type, item.itemKey))
            // 设置前景和背景配置
            this.foregroundConfig = item.foregroundConfig
            this.backgroundConfig = item.backgroundConfig
        }
    }

    companion object {
        private const val TAG = "LocalCardDtoCreator"
    }

    /**
     * An empty crop controller that returns no background or foreground drawables.
     */
    class EmptyCropController : UxAbstractViewController() {
        /**
         * Ignores both configs and the alpha flag.
         */
        override fun createCropRequest(
            foregroundConfig: CropConfigEntity?,
            backgroundConfig: CropConfigEntity?,
            isForegroundHasAlpha: Boolean
        ): CardDrawables {
            return CardDrawables(null)
        }
    }
}
