/*
 * Drives the graffiti lock-screen text editing panel: it looks up the panel's child views, fills
 * the emoji-filtering edit text with the stored freehand-brushstroke text, and shows the AI quote
 * button only when feature, language, consent and plugin checks pass. Each edit goes through one
 * TextWatcher, which reports the text to the callback, toggles the clear button, resizes the panel
 * when the visible line count changes and updates the "l_text" statistics entry. Focus changes and
 * touches outside the field show or hide the IME through animateIme. animateIme keeps one
 * CancellationSignal, so only the newest insets animation stays live. The insets callback shares
 * viewMap, the panel and the main-thread handler, and its two lambdas switch the panel's animating
 * flag. initViews must run before initInsetsCallback, because the callback reads handler and
 * emojiEditText, which initViews assigns.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import android.content.Context
import android.content.ContextWrapper
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.statement.COUIFullPageStatement
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AICopywriterController
import com.oplus.wallpapers.business.themeedit.edit.aicopywriter.AiImageTextUnitPluginImpl
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ViewVisibilityEvents
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.view.EmojiFilterEditText
import com.oplus.wallpapers.core.base.utils.ScreenUtils
import com.oplus.wallpapers.core.base.utils.SystemBarHelper
import com.oplus.wallpapers.core.base.view.GraffitiTextView
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils.TextEditType
import com.oplus.wallpapers.core.ability.utils.SystemBarUtil
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import com.oplus.wallpapers.rely.utils.setVisible
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import com.oplus.wallpapers.utils.AppFeatureOptionsImpl

/**
 * The controller is built once per panel setup. The clear button also clears graffitiTextView,
 * showEmoji is passed to the edit text, and onTextChangedListener receives the full text after
 * every edit.
 */
class GraffitiAiQuotesEditController(
    private val context: Context,
    private val panel: GraffitiEditPanel,
    private val viewModelAggr: ViewModelAggregator,
    private val graffitiTextView: GraffitiTextView?,
    private val showEmoji: Boolean,
    private val onTextChangedListener: (String) -> Unit)
{
    companion object {
        private const val TAG = "GraffitiAiQuotesEditController"
    }

    /**
     * Unwraps exactly one ContextWrapper layer. The result is null if context is not a wrapper or
     * its base is not a ThemeEditActivity, and it is only used for the navigation bar height,
     * which then falls back to 0.
     */
    private val themeEditActivity: ThemeEditActivity? = (context as? ContextWrapper)?.baseContext as? ThemeEditActivity

    private var emojiEditText: EmojiFilterEditText? = null

    /**
     * Assigned inside initViews and read by initInsetsCallback; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var handler: Handler

    /**
     * Keyed by layout resource id. A value is null when findViewById finds no such view, and the
     * map is handed to InsetsTranslateCallback, which sees later puts as well.
     */
    private val viewMap = mutableMapOf<Int, View?>()

    private var windowInsetsCallback: InsetsTranslateCallback? = null
    /**
     * Holds the signal of the most recent IME animation request; animateIme cancels it before
     * issuing a new one.
     */
    private var cancellationSignal: CancellationSignal? = null

    private var aiPlugin: AiImageTextUnitPluginImpl? = null
    private var aiDialog: AlertDialog? = null
    private var expAiDialog: AlertDialog? = null

    /**
     * Agreeing records both the AI statement and the wallpaper download statement and sets the
     * "system_download_open" preference. Exiting only dismisses, so isAiStatementAgreed stays
     * false and the next tap shows the dialog again.
     */
    private val aiDialogStatement = object : COUIFullPageStatement.f {
        override fun onBottomButtonClick() {
            StatementUtils.setAiStatementAgreed(context)
            StatementUtils.setWallpaperDownloadStatementAgreed(context)
            WallpaperPrefs.putBoolean(context, "system_download_open", true)
            aiDialog?.dismiss()
        }

        override fun onExitButtonClick() {
            aiDialog?.dismiss()
        }
    }

    /**
     * This variant records only the AI copywriter statement, which is checked first on the exp
     * build.
     */
    private val expAiDialogStatement = object : COUIFullPageStatement.f {
        override fun onBottomButtonClick() {
            StatementUtils.setAiCopyWriterStatementAgreed(context)
            expAiDialog?.dismiss()
        }

        override fun onExitButtonClick() {
            expAiDialog?.dismiss()
        }
    }

    /**
     * Order matters: initViews sets handler and emojiEditText, which initInsetsCallback needs.
     */
    init {
        initViews()
        initInsetsCallback()
    }

    private fun initInsetsCallback() {
        // The bottom offset passed in is 0 under gesture navigation; otherwise it is the
        // activity's navigation bar height, or 0 when no activity was resolved.
        windowInsetsCallback = InsetsTranslateCallback(
            context,
            if (ScreenUtils.isGestureNavMode(context)) {
                0
            }else {
                themeEditActivity?.let { SystemBarHelper.getNavigationBarHeight(it) } ?: 0
            },
            viewMap,
            panel,
            handler,
            {
                showPanel()
            },
            {
                onImeHideFinished()
            },
            0,
        )

        // Attaching to the edit text makes IME insets animations of its window reach the callback;
        // if the view was not found, no callback is attached.
        emojiEditText?.setWindowInsetsAnimationCallback(windowInsetsCallback)
    }

    /**
     * 初始化视图组件
     */
    private fun initViews() {
        // When the plugin reports enabled, it takes the same steps as a tap with the plugin
        // already downloaded: switch on, dismiss the panel, and mark the text statistic as AI.
        aiPlugin = AiImageTextUnitPluginImpl(context) { isEnable ->
            if (isEnable) {
                viewModelAggr.sendAiCopyWriterSwitchOn(true)
                panel.dismiss()
                StatisticsUtils.themeEditParams["l_text"] = TextEditType.AI.statsValue.toString()
            }
        }.apply {
            initPlugin()
        }
        val config = context.resources.configuration
        // The first locale's language code is what gets matched against the supported-language
        // array.
        val currentLanguage = config.locales[0].language
        with(panel) {
            viewMap[R.id.type_setting] = findViewById(R.id.type_setting)
            viewMap[R.id.segment_button] = findViewById(R.id.segment_button)
            viewMap[R.id.freehand_brushstrokes_layout] = findViewById(R.id.freehand_brushstrokes_layout)

            viewMap[R.id.graffiti_iv_ai_quotes] =
                findViewById<ImageView?>(R.id.graffiti_iv_ai_quotes)?.apply {
                    val supportLanguages = context.resources.getStringArray(R.array.ai_copy_writer_support_language)
                    // The button is only set VISIBLE here, when the feature is on and the language
                    // is supported; in every other case it keeps its layout visibility.
                    if (AppFeatureUtil.isAiCopywriterFeature) {
                        if (supportLanguages.contains(currentLanguage)) {
                            visibility = View.VISIBLE
                        }
                    } else {
                        LogUtils.d(TAG, "The current model is abnormal AI copywriter")
                    }
                    setOnClickListener {
                        // A tap while the IME is showing for this view only logs and does nothing.
                        if (panel.isImeVisibleForView(it)) {
                            LogUtils.d(TAG, "The current AI copywriter is not available")
                        } else {
                            // A tap during a running copywriter process is ignored.
                            if (AICopywriterController.isAICopyWriterProcess) {
                                return@setOnClickListener
                            }
                            // The checks run in a fixed order: exp consent, then general AI
                            // consent, then the engine, then the plugin download. Each failing
                            // check ends the tap, and agreeing in a dialog does not resume it, so
                            // the user has to tap again.
                            if (AppFeatureOptionsImpl.isExp()) {
                                if(!StatementUtils.isAiCopyWriterStatementAgreed(context)) {
                                    expAiDialog = ((ServiceProvider.getService(IPreviewService::class.java)) as IPreviewService).createExpAIDialog(context, expAiDialogStatement, false)
                                    expAiDialog?.show()
                                    return@setOnClickListener
                                }
                            }
                            if (!StatementUtils.isAiStatementAgreed(context)){
                                aiDialog = ((ServiceProvider.getService(IPreviewService::class.java)) as IPreviewService).createAIDialog(context, aiDialogStatement, false)
                                aiDialog?.show()
                                return@setOnClickListener
                            }
                            // With the engine disabled, the panel closes without turning the AI
                            // switch on.
                            if (CoeEngineController.isDisabled) {
                                panel.dismiss()
                                return@setOnClickListener
                            }
                            // The comparison is only true when the plugin exists and reports it
                            // has not downloaded; a null plugin falls into the else branch and
                            // turns the switch on.
                            if (aiPlugin?.hasDownloaded() == false) {
                                aiPlugin?.downloadPlugin()
                            } else {
                                viewModelAggr.sendAiCopyWriterSwitchOn(true)
                                panel.dismiss()
                                StatisticsUtils.themeEditParams["l_text"] = TextEditType.AI.statsValue.toString()
                            }
                        }
                    }
                }

            // The clear button starts hidden; afterTextChanged shows it once the text is
            // non-empty.
            viewMap[R.id.graffiti_iv_clear] =
                findViewById<ImageView?>(R.id.graffiti_iv_clear)?.apply {
                    visibility = View.GONE
                    setOnClickListener {
                        // Setting null text triggers the watcher, which reports "" to the
                        // listener, hides this button and updates the statistic.
                        if (emojiEditText?.text?.length ?: 0 > 0) {
                            emojiEditText?.setText(null)
                            graffitiTextView?.clearText()
                        }
                    }
                }
            viewMap[R.id.graffiti_editText_container] = findViewById(R.id.graffiti_editText_container)
            emojiEditText = findViewById<EmojiFilterEditText?>(R.id.graffiti_ai_edit_text)?.apply {
                (tag as? TextWatcher)?.let {
                    removeTextChangedListener(it)
                }
                setText(
                    viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.textContent
                )
                // Each beforeTextChanged refreshes this value, so afterTextChanged compares the
                // counts from just before and after one edit.
                var oldLineCount = lineCount
                setShowEmoji(this@GraffitiAiQuotesEditController.showEmoji)
                val textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // Both counts are capped at maxLines, because beyond that the field
                        // scrolls instead of growing, and the panel height should not change.
                        oldLineCount = minOf(this@apply.lineCount, this@apply.maxLines)
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}

                    override fun afterTextChanged(s: Editable?) {
                        val text = this@apply.text?.toString().orEmpty()
                        onTextChangedListener.invoke(text)
                        val newLineCount = minOf(this@apply.lineCount, this@apply.maxLines)
                        (viewMap[R.id.graffiti_iv_clear] as View?)?.setVisible(text.isNotEmpty())
                        // Example: with lineHeight 60, paddings 20 and 20, and minHeight 120, one
                        // line gives 100, raised to 120, and two lines give 160. Growing from one
                        // line to two yields diff = 120 - 160 = -40, so a growing field gives a
                        // negative diff and a shrinking field a positive one.
                        if (oldLineCount != newLineCount) {
                            val oldHeight = oldLineCount * this@apply.lineHeight +
                                    this@apply.compoundPaddingTop +
                                    this@apply.compoundPaddingBottom
                            val newHeight = newLineCount * this@apply.lineHeight +
                                    this@apply.compoundPaddingTop +
                                    this@apply.compoundPaddingBottom
                            val diff =
                                maxOf(oldHeight, this@apply.minHeight) - maxOf(newHeight, this@apply.minHeight)
                            windowInsetsCallback?.adjustPanelHeight(diff)
                        }

                        // The transitions are: absent becomes MANUAL, MANUAL stays MANUAL, and AI
                        // or AI_AND_MANUAL becomes AI_AND_MANUAL. Any other value is left
                        // unchanged.
                        if (StatisticsUtils.themeEditParams.containsKey("l_text")) {
                            if (StatisticsUtils.themeEditParams["l_text"] as String? == TextEditType.MANUAL.statsValue.toString()) {
                                StatisticsUtils.themeEditParams.put("l_text", TextEditType.MANUAL.statsValue.toString())
                            } else if ((StatisticsUtils.themeEditParams["l_text"] as String? == TextEditType.AI.statsValue.toString()) ||
                                (StatisticsUtils.themeEditParams["l_text"] as String? == TextEditType.AI_AND_MANUAL.statsValue.toString())) {
                                StatisticsUtils.themeEditParams.put("l_text", TextEditType.AI_AND_MANUAL.statsValue.toString())
                            }
                        } else {
                            StatisticsUtils.themeEditParams.put("l_text", TextEditType.MANUAL.statsValue.toString())
                        }
                    }
                }

                addTextChangedListener(textWatcher)
                // The tag keeps the watcher so a later setup on the same view can remove it first.
                tag = textWatcher

                // Focus only opens the IME when the panel is not already animating. The edit-text
                // animating flag set here is cleared in onImeHideFinished.
                onFocusChangeListener =
                    View.OnFocusChangeListener { _, hasFocus ->
                        if (hasFocus && !panel.isAnimating()) {
                            panel.customLayout?.setIsEditTextAnimating(true)
                            animateIme(
                                show = true,
                                instant = false,
                                onHidden = null,
                                onCancelled = null
                            ) { remainingDuration ->
                                // 键盘打开时有时候视图变化不走动画
                                if (remainingDuration != 0
                                    && remainingDuration > 300
                                    && !panel.isAnimating()) {
                                    LogUtils.d(TAG, "the ime is show but not run animation!!!!")
                                    // Runs the panel animation manually for the remaining
                                    // duration, with no delay, when the insets callback did not
                                    // start it.
                                    windowInsetsCallback?.startAnimations(remainingDuration, 0L)
                                }
                            }
                        }
                    }

                // When the content exceeds maxLines, the parent is told not to intercept during
                // the gesture so the field can scroll, and it is released on ACTION_UP. Returning
                // isAnimating() consumes touches while the panel animates, so the field ignores
                // them.
                setOnTouchListener { v, event ->
                    if (v.id == R.id.graffiti_ai_edit_text) {
                        if (this.lineCount > this.maxLines) {
                            v.parent.requestDisallowInterceptTouchEvent(true)
                            if (event.action == MotionEvent.ACTION_UP) {
                                v.parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                    this@GraffitiAiQuotesEditController.panel.isAnimating()
                }
            }
            viewMap[R.id.graffiti_ai_edit_text] = emojiEditText
            // Created here rather than in initInsetsCallback, which already depends on it.
            handler = Handler(Looper.getMainLooper())

            // Example: a 2400 px screen with a 100 px navigation bar only reacts to releases with
            // y below 2300. Because the listener always returns true, every touch event is
            // consumed, including those it ignores.
            val screenHeight = DisplayUtils.getScreenHeight(this@GraffitiAiQuotesEditController.context)
            val navigationBarHeight = SystemBarUtil.getNavigationBarHeight(this@GraffitiAiQuotesEditController.context)

            // Releasing a touch above the navigation bar hides the IME if shown, otherwise dismisses the panel
            this@GraffitiAiQuotesEditController.panel.i2(View.OnTouchListener { v, event ->
                when {
                    event?.action == MotionEvent.ACTION_UP -> {
                        if (event.y < screenHeight - navigationBarHeight) {
                            if (emojiEditText?.rootWindowInsets?.isVisible(WindowInsets.Type.ime()) == true) {
                                this@GraffitiAiQuotesEditController.panel.run {
                                    if (!isAnimating()) {
                                        animateIme(
                                            show = false,
                                            instant = false,
                                            onHidden = {},
                                            onCancelled = null,
                                            onHeightChanged = { })
                                    }
                                }
                            } else {
                                this@GraffitiAiQuotesEditController.panel.dismiss()
                            }
                        }
                    }
                }
                true
            })
        }
    }

    /**
     * Any pending request is cancelled first. If show is asked while the IME is already visible,
     * no animation starts: the panel's animating flag is cleared and onHidden runs. Otherwise the
     * listener drives the IME insets, with -1 meaning no predetermined duration and a null
     * interpolator.
     */
    private fun animateIme(
        show: Boolean,
        instant: Boolean,
        onHidden: (() -> Unit)? = null,
        onCancelled: (() -> Unit)? = null,
        onHeightChanged: (heightDiff: Int) -> Unit
    ) {
        var instantVal = instant
        val isImeVisible = emojiEditText?.rootWindowInsets?.isVisible(WindowInsets.Type.ime()) == true
        cancellationSignal?.cancel()
        if (show && isImeVisible) {
            hidePanel()
            onHidden?.invoke()
        } else {
            val controller = CustomWindowInsetsAnimationControlListener(
                panel,
                show,
                instantVal,
                onHidden,
                onCancelled,
                onHeightChanged
            )
            cancellationSignal = CancellationSignal()
            emojiEditText?.windowInsetsController?.controlWindowInsetsAnimation(
                WindowInsets.Type.ime(),
                -1,
                null,
                cancellationSignal,
                controller
            )
        }
    }

    /**
     * Called from the insets callback's first lambda, when it begins moving the panel.
     */
    private fun showPanel() {
        panel.setAnimating(true)
    }

    private fun hidePanel() {
        panel.setAnimating(false)
    }

    /**
     * Called from the insets callback's second lambda. It clears both flags, including the
     * edit-text animating flag that the focus listener set.
     */
    private fun onImeHideFinished() {
        panel.setAnimating(false)
        panel.customLayout?.setIsEditTextAnimating(false)
    }
}
