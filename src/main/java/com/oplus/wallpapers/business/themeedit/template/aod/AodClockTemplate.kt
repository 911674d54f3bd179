/*
 * Builds the always-on-display preview card for a theme. The card is rounded and stacks four
 * layers: the AOD view, a layer with an image and a small keyguard clock, a full-screen layer with
 * wallpaper images and a full clock, and an optional fingerprint preview. Both clocks are created
 * while the properties initialise, from style JSON that merges the theme's lock-widget data with
 * the system keyguard setting, so the properties must keep their declared order. Callers take the
 * assembled card from getContentView, reveal the hidden layers themselves, and call
 * refreshAodClock to re-size both clocks to the current screen.
 */
package com.oplus.wallpapers.business.themeedit.template.aod

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.garberex.appcompat.cardview.COUICardView
import com.oplus.anim.EffectiveAnimationView
import com.oplus.keyguard.OplusKeyguardStyleClock
import com.oplus.keyguard.ClockUI
import com.oplus.keyguard.util.FeatureUtils
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.FashionImageView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.createClockView
import com.oplus.wallpapers.business.themeedit.toolkit.utils.getClockPackageName
import com.oplus.wallpapers.business.themeedit.toolkit.utils.scaleClockView
import com.oplus.wallpapers.business.themeedit.toolkit.view.InterceptCOUICardView
import com.oplus.wallpapers.business.themeedit.toolkit.view.TouchDisableLayout
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.getDimenPixelOffset
import java.util.Locale
import org.json.JSONObject

/**
 * Holds two clock instances: one for the inspiration layer, created with (1, 3), and one for the
 * full layer, created with (2, 5). The type_aod argument also picks the view id that updateClock
 * and updateFullClock later look up.
 */
abstract class AodClockTemplate(
    protected val context: Context,
    protected val viewModel: ViewModelAggregator
) : AodTemplate {

    private var clockView: OplusKeyguardStyleClock? = null
    protected val clock: OplusKeyguardStyleClock? get() = clockView
    private var fullClock: OplusKeyguardStyleClock? = null
    /**
     * Read once at construction, so the view model must already hold theme data or construction
     * throws.
     */
    protected val themeData: InspirationThemeData = viewModel.themeData!!
    private val logTag: String = "getName"
    /**
     * Children are clipped to the card's rounded outline, and the transparent background leaves
     * only the child layers visible.
     */
    private var cardView: COUICardView = InterceptCOUICardView(context).apply {
        id = R.id.layer_root
        setRadius(getDimenPixelOffset(context, com.support.appcompat.R.dimen.coui_round_corner_xxl_radius).toFloat())
        weight = context.resources.getFloat(com.support.appcompat.R.dimen.coui_round_corner_xxl_weight)
        layoutParams = createLayoutParams()
        clipToOutline = true
        setCardBackgroundColor(android.graphics.Color.TRANSPARENT)
    }

    /**
     * Must be initialised before clockLayout, because createClock reads it. The system setting's
     * nested styleData.widgetStyleConfig is copied into the theme's own style JSON. It is replaced
     * by "{}" only when currentValue is not 3, editType is not 1 and currentPageIndex is not 0. If
     * any parsing throws, the result is blank and createClock falls back to the theme's own style
     * data.
     */
    private val styleData: String = run {
        // A foldable-only device state combined with a parent theme id other than -1 reads the
        // secondary-display setting key instead of the main one.
        val isSecondaryDisplay = DeviceUtil.isFoldOnlyDeviceState(
            context
        ) && themeData.parentThemeId != -1
        val keyguardStylePersonalityData = if (isSecondaryDisplay) { //从外屏的设置项取配置
            Settings.System.getString(
                context.contentResolver,
                "keyguard_style_personality_data_secondary_dislay"
            ) ?: ""
        } else {
            Settings.System.getString(context.contentResolver, "keyguard_style_personality_data") ?: ""
        }

        LogUtils.info(
            logTag, "keyguardStylePersonalityData is $keyguardStylePersonalityData"
        )
        try {
            val widgetStyleConfig = JSONObject( // 从系统配置项取
                JSONObject(keyguardStylePersonalityData).optString(
                    "styleData",
                    "{}"
                )
            ).optString("widgetStyleConfig", "{}")
            LogUtils.info(logTag, "changeStyleData is widgetStyleConfig: $widgetStyleConfig")
            val jsonObjectChange = JSONObject(themeData.inspirationTheme.lockWidget.styleData)

            // All three conditions must hold to drop the system widget config. For example,
            // editType 1 alone keeps it, whatever the other two values are.
            if (viewModel.currentValue != 3
                && viewModel.editType != 1
                && viewModel.currentPageIndex != 0
            ) { // 其他情况下不沿用系统的 widgetStyleConfig
                jsonObjectChange.put("widgetStyleConfig", "{}")
                LogUtils.info(logTag, "changeStyleData is set null")
            } else {
                jsonObjectChange.put("widgetStyleConfig", widgetStyleConfig)
            }
            val changeStyleData = jsonObjectChange.toString()
            LogUtils.info(logTag, "changeStyleData is $changeStyleData")
            changeStyleData
        } catch (e: Exception) {
            LogUtils.info(logTag, "styleData string catch exception ${e.message}")
            ""
        }

    }

    /**
     * Wraps the small clock. The view that baseUI returns for id 15 is detached from its parent
     * before the clock is added, so it does not appear in this preview.
     */
    private var clockLayout: TouchDisableLayout = TouchDisableLayout(context).apply {
        if (clockView == null) {
            clockView = createClock(1, 3)
        }
        clockView?.baseUI?.findView(15)?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        addView(clockView)
    }

    /**
     * Same steps as clockLayout, but for the full clock, which carries the layer_full_clock id
     * that updateFullClock searches for.
     */
    private var fullClockLayout: TouchDisableLayout = TouchDisableLayout(context).apply {
        if (fullClock == null) {
            fullClock = createClock(2, 5)
        }
        fullClock?.baseUI?.findView(15)?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        addView(fullClock)
    }

    /**
     * Starts invisible with zero alpha, so whoever shows it must set both. The image is centred
     * horizontally at its natural size, and the clock layer, added last, is drawn above it.
     */
    private var inspirationLayout: FrameLayout = FrameLayout(context).apply {
        id = R.id.frame_aod_inspiration
        layoutParams = createLayoutParams()
        visibility = View.INVISIBLE
        alpha = 0f
        addView(ImageView(context).apply {
            id = R.id.aod_image_wallpaper
            layoutParams = createLayoutParams().apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        })
        addView(clockLayout)
    }

    /**
     * Child order sets the drawing order: the cropped full-screen image at the bottom, then the
     * horizontally centred artistic image, the depth image, and the full clock on top. Like the
     * inspiration layer, it stays hidden with zero alpha until a caller shows it.
     */
    private var fullLayout: FrameLayout = FrameLayout(context).apply {
        id = R.id.frame_aod_full
        layoutParams = createLayoutParams()
        visibility = View.INVISIBLE
        alpha = 0f
        addView(ImageView(context).apply {
            id = R.id.full_image_wallpaper
            layoutParams = createLayoutParams().apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
        })
        addView(FashionImageView(context).apply {
            id = R.id.full_artistic_image_wallpaper
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            }
        })
        addView(ImageView(context).apply {
            id = R.id.full_depth_image_wallpaper
            layoutParams = createLayoutParams().apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        })
        addView(fullClockLayout)
    }

    /**
     * Pinned to the bottom of the card with a fixed height, margins and padding. The layout, its
     * animation view and its default fingerprint image all start invisible. getContentView
     * attaches it only when the fingerprint unlock preview feature is on.
     */
    private var fingerprintLayout: FrameLayout = FrameLayout(context).apply {
        id = R.id.fragment_fingerprint_preview
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.fingerprint_preview_default_height)
        ).apply {
            gravity = Gravity.BOTTOM
            setMargins(
                resources.getDimensionPixelSize(R.dimen.fingerprint_preview_margin_horizontal),
                resources.getDimensionPixelSize(R.dimen.fingerprint_preview_margin_top),
                resources.getDimensionPixelSize(R.dimen.fingerprint_preview_margin_horizontal),
                resources.getDimensionPixelSize(R.dimen.fingerprint_preview_margin_bottom)
            )
        }
        setPadding(
            resources.getDimensionPixelSize(R.dimen.fingerprint_preview_padding_horizontal),
            resources.getDimensionPixelSize(R.dimen.fingerprint_preview_padding_vertical),
            resources.getDimensionPixelSize(R.dimen.fingerprint_preview_padding_horizontal),
            resources.getDimensionPixelSize(R.dimen.fingerprint_preview_padding_vertical)
        )
        background = ContextCompat.getDrawable(context, R.drawable.aod_classics_bg)
        visibility = View.INVISIBLE
        // 添加lottie动画
        addView(EffectiveAnimationView(context).apply {
            id = R.id.lottie_fingerprint_preview
            layoutParams = FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.fingerprint_preview_anim_width),
                resources.getDimensionPixelSize(R.dimen.fingerprint_preview_anim_height)
            ).apply {
                gravity = Gravity.CENTER
            }
            visibility = View.INVISIBLE
            setCacheComposition(false)
            setBackgroundColor(Color.TRANSPARENT)
        })
        addView(ImageView(context).apply {
            id = R.id.img_fingerprint_preview
            layoutParams = FrameLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.fingerprint_preview_bitmap_width),
                resources.getDimensionPixelSize(R.dimen.fingerprint_preview_bitmap_height)
            ).apply {
                gravity = Gravity.CENTER
            }
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.drawable.def_fingerprint)
            visibility = View.INVISIBLE
        })
    }

    /**
     * Looks the full clock up by id instead of trusting the field, then removes and re-adds it so
     * the new layout params and scaling take effect. The cast fails if fullClockLayout holds no
     * layer_full_clock view.
     */
    private fun updateFullClock() {
        val clock = fullClockLayout.findViewById<View>(R.id.layer_full_clock) as OplusKeyguardStyleClock
        fullClock = clock
        fullClockLayout.removeView(fullClock)
        fullClock?.apply {
            id = R.id.layer_full_clock
            val lp = createLayoutParams()
            // A foldable-only state sizes the clock to the view model's screen size; otherwise the
            // whole device screen is used.
            if (DeviceUtil.isFoldOnlyDeviceState(this.context)) {
                val size = viewModel.screenSize
                lp.width = size.width
                lp.height = size.height
            } else {
                lp.width = DeviceUtil.getScreenWidth(this.context)
                lp.height = DeviceUtil.getScreenHeight(this.context)
            }
            layoutParams = lp
            scaleClockView(this, viewModel, viewModel.isSelectOther(), true, this@AodClockTemplate.context)
        }
        fullClockLayout.addView(fullClock)
    }

    /**
     * Mirror of updateFullClock for the small clock. It finds the clock by layer_clock, the id
     * createClock gives every clock whose type_aod is not 2.
     */
    private fun updateClock() {
        val oldView = clockLayout.findViewById<View>(R.id.layer_clock) as OplusKeyguardStyleClock
        clockView = oldView
        clockLayout.removeView(clockView)
        clockView?.apply {
            id = R.id.layer_clock
            val lp = createLayoutParams()
            if (DeviceUtil.isFoldOnlyDeviceState(this.context)) {
                val size = viewModel.screenSize
                lp.width = size.width
                lp.height = size.height
            } else {
                lp.width = DeviceUtil.getScreenWidth(this.context)
                lp.height = DeviceUtil.getScreenHeight(this.context)
            }
            layoutParams = lp
            scaleClockView(this, viewModel, viewModel.isSelectOther(), true, this@AodClockTemplate.context)
        }
        clockLayout.addView(clockView)
    }

    /**
     * Both dimensions match the parent; callers change the width or height afterwards where they
     * need another size.
     */
    private fun createLayoutParams() =
        createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    /**
     * Only stored and returned through getMode; nothing in this class reads it for layout.
     */
    private var templateMode = 0

    override fun getMode(): Int = templateMode

    override fun setMode(value: Int) {
        templateMode = value
    }

    /**
     * Selection is kept on the card, the same view returned as root, card and content view.
     */
    override fun setSelected(value: Boolean) {
        cardView.isSelected = value
    }

    override fun refresh() = refreshAodClock()

    override fun getRootView(): View = cardView

    // The AOD preview has no editable wallpaper, so there is nothing to switch.
    override fun setInteractive(value: Boolean) {}

    /**
     * Updates the small clock before the full clock. Each is re-measured from the current fold
     * state and screen size and then re-scaled, so changes to either take effect.
     */
    override fun refreshAodClock() {
        LogUtils.info(logTag, "resizeClockView")
        updateClock()
        updateFullClock()
    }

    @JvmName("themeDataOf")
    protected fun getThemeData(): InspirationThemeData {
        return themeData
    }

    // 修正styleData中的extraMessageType字段
    private fun adjustExtraMessageType(styleData: String): String {
        // Acts only when clockStyleConfig contains extraMessageType. The value becomes 1 when the
        // default locale's language starts with "zh" and 2 otherwise; for example, an English
        // locale turns 1 into 2, while a Chinese locale leaves 1 unchanged. The edited config is
        // written back as a string, and on any parse error the input is returned unchanged.
        return try {
            val jsonObject = JSONObject(styleData)
            if (jsonObject.has("clockStyleConfig")) {
                val clockStyleConfig = jsonObject.optString("clockStyleConfig", "{}")
                val clockConfigJson = JSONObject(clockStyleConfig)
                if (clockConfigJson.has("extraMessageType")) {
                    val language = Locale.getDefault().language
                    val extraMessageType = if (language.startsWith("zh")) {
                        1 // 中文
                    } else {
                        2 // 非中文
                    }
                    if (clockConfigJson.optInt("extraMessageType", 1) != extraMessageType) {
                        clockConfigJson.put("extraMessageType", extraMessageType)
                        jsonObject.put("clockStyleConfig", clockConfigJson.toString())
                    }
                }
            }
            jsonObject.toString()
        } catch (e: Exception) {
            LogUtils.error(logTag, "Error updating styleData", e)
            styleData
        }
    }

    /**
     * Builds a clock through createClockView with a fixed 9 and a big-clock flag: 1 when that
     * feature is enabled for the theme's clock package, else 0. A theme in use takes the merged
     * styleData unless it is blank. An unused theme gets its own lock-widget data, passed through
     * adjustExtraMessageType unless editType is 1 or currentValue is 3, 10 or 11.
     */
    private fun createClock(type_aod: Int, type_clock: Int): OplusKeyguardStyleClock {
        return createClockView(
            context,
            themeData.themeType,
            type_clock,
            9,
            if (FeatureUtils.isBigClockEnabled(
                    context.applicationContext,
                    getClockPackageName(themeData.themeType)
                )
            ) 1 else 0,
            if (themeData.inUse) {
                styleData.ifBlank { themeData.inspirationTheme.lockWidget.styleData }
            } else { // 未使用的主题
                val currentValue = viewModel.currentValue
                if (viewModel.editType != 1
                    && currentValue != 3
                    && currentValue != 10
                    && currentValue != 11
                ) {
                    adjustExtraMessageType(themeData.inspirationTheme.lockWidget.styleData)
                } else {
                    themeData.inspirationTheme.lockWidget.styleData
                }
            },
            type_aod,
            clockUIListener = object : ClockUI.ClockUIListener {
                fun onPluginUnavailable() {
                    LogUtils.info(logTag, "onPluginUnavailable")
                }

                override fun onHide3() {}

                override fun onShow3() {}

                override fun onEvent(method: String?, arg: Bundle?) {
                    LogUtils.info(logTag, "onCall $method $arg")
                }
            }
        ).apply {
            // The id decides which update method can find this clock later.
            id = if (type_aod == 2) R.id.layer_full_clock else R.id.layer_clock
            val lp = createLayoutParams()
            if (DeviceUtil.isFoldOnlyDeviceState(this.context)) {
                val size = viewModel.screenSize
                lp.width = size.width
                lp.height = size.height
            } else {
                lp.width = DeviceUtil.getScreenWidth(this.context)
                lp.height = DeviceUtil.getScreenHeight(this.context)
            }
            layoutParams = lp
            scaleClockView(this, viewModel, viewModel.isSelectOther(), true, this@AodClockTemplate.context)
            // Sized and scaled the same way the update methods do, then disabled so the preview
            // clock does not react to input.
            isEnabled = false
        }
    }

    /**
     * Returns the full clock when present. Otherwise each call builds a new clock that is neither
     * stored nor added to any layout.
     */
    override fun getAodClock(): OplusKeyguardStyleClock {
        return fullClock ?: createClock(2, 5)
    }

    fun getFullClock(): OplusKeyguardStyleClock? {
        return fullClock
    }

    open fun getInspirationLayout(): FrameLayout {
        return inspirationLayout
    }

    @JvmName("viewModelOf")
    fun getViewModel(): ViewModelAggregator {
        return this.viewModel
    }

    override fun getAodContainer(): FrameLayout {
        return fullLayout
    }

    /**
     * Same fallback as getAodClock, but for the small clock.
     */
    override fun getClockStyle(): OplusKeyguardStyleClock {
        return clockView ?: createClock(1, 3)
    }

    fun getClockView(): OplusKeyguardStyleClock? {
        return clockView
    }

    @JvmName("contextOf")
    fun getContext(): Context {
        return context
    }

    override fun getCardView(): View {
        return cardView
    }

    /**
     * Adds the children in drawing order, so the fingerprint preview, when enabled, sits on top. A
     * view can have only one parent, so a second call would try to re-add views that are already
     * attached, which Android rejects.
     */
    override fun getContentView(): View {
        return cardView
            .apply {
                addView(getAodView())
                addView(getInspirationLayout())
                addView(getAodContainer())
                if (AppFeatureUtil.isFingerprintUnlockPreviewEnabled) {
                    addView(getPhotoFrameView())
                }
            }
    }

    /**
     * This and getPhotoFrameView return the same fingerprint layout.
     */
    override fun getFingerprintView(): FrameLayout = fingerprintLayout

    override fun getPhotoFrameView(): FrameLayout {
        return fingerprintLayout
    }

    /**
     * After the superclass cleanup, each clock's theme gets saveThumbnail with null and an empty
     * string, then isDark, then refresh, in that order; a null clock is skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        clockView?.theme?.saveThumbnail(null, "");
        clockView?.theme?.isDark()
        clockView?.theme?.refresh()
        fullClock?.theme?.saveThumbnail(null, "");
        fullClock?.theme?.isDark()
        fullClock?.theme?.refresh()
    }
}
