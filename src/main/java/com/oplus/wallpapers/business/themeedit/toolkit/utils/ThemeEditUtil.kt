/*
 * Works out the size and scale of the wallpaper edit card in the theme editor, for foldable and
 * ordinary screens, and uses those sizes to rescale, save and shift wallpaper matrices through
 * MatrixUtil. Most size queries share one branch: a device with a closed fold editing the main
 * screen uses getMainScreenDisplayInfo, and every other case uses getEditPageDisplayInfo. The
 * singleton also holds mutable state shared across calls: four cached card sizes, written by
 * setCardInfo and read by getCardInfo, the largest measured title line count, and the last bottom
 * system-bar inset. setCardInfo must run before saveMatrix or the cached path of
 * getFoldStateMatrix, or they read (0, 0).
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Matrix
import android.provider.Settings
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import com.oplus.wallpapers.arch.core.edit.template.TemplateView
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventstate.ScreenState
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils

object ThemeEditUtil {
    private const val TAG = "ThemeEditUtil"
    /**
     * Bottom system-bar inset in pixels, written only by handleWindowInsets; stays 0 until the
     * first insets arrive.
     */
    private var navigationBarHeight = 0
    /**
     * Only ever grows: it starts at 1 and updateMaxLineCount keeps the maximum, so later shorter
     * titles never lower it.
     */
    private var maxLineCount = 1
    /**
     * Each of these pairs is (card width, card height) in pixels, keyed by screen and fold state;
     * all stay (0, 0) until setCardInfo fills the matching slot.
     */
    private var cardInfoBoth: Pair<Int, Int> = Pair(0, 0) //主屏打开
    private var cardInfoPrimary: Pair<Int, Int> = Pair(0, 0) //内屏打开
    private var cardInfoSecondary: Pair<Int, Int> = Pair(0, 0) //副屏打开
    private var cardInfoDefault: Pair<Int, Int> = Pair(0, 0)

    @JvmStatic
    fun saveMatrix(
        wallpaperMatrix1: Matrix,
        wallpaperMatrix2: Matrix,
        viewModelAggr: ViewModelAggregator,
        isOtherScreen: Boolean
    ): String {
        // The other-screen flag is inverted and used as the fold-closed key, so the card size
        // comes from the cache that setCardInfo filled for that combination.
        val isFoldClosed = !isOtherScreen
        val cardInfo = getCardInfo(viewModelAggr.isMainScreen, isFoldClosed)
        LogUtils.d(TAG, "saveMatrix, cardInfo = $cardInfo")
        // Both matrices are tagged with the same cached card size, so later parsing rescales both
        // wallpapers against one card.
        return MatrixUtil.buildMatrixConfigFromEntities(
            MatrixUtil.MatrixEntity(wallpaperMatrix1, cardInfo.first, cardInfo.second),
            MatrixUtil.MatrixEntity(wallpaperMatrix2, cardInfo.first, cardInfo.second)
        )
    }

    @JvmStatic
    fun updateMaxLineCount(resources: Resources, utilGroups: List<ViewGroup>) {
        // This dimension is passed as the layout width, so each title is measured as if wrapped at
        // the icon title width.
        val iconTitleSize = resources.getDimensionPixelOffset(R.dimen.icon_title_theme_edit_size)
        // Walks exactly two levels: group, then its ViewGroup children, then their direct TextView
        // children; TextViews nested deeper or sitting directly in a group are not measured.
        utilGroups.forEach { group ->
            group.children.forEach { child ->
                if (child is ViewGroup) {
                    child.children.forEach { textViewChild ->
                        if (textViewChild is TextView) {
                            // Taking the maximum with the stored value makes the count span every
                            // call, not just this list of groups.
                            maxLineCount = maxOf(
                                createTextLayout(textViewChild, iconTitleSize).lineCount,
                                maxLineCount
                            )
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun getCardInfo(isMainScreen: Boolean, isFoldClosed: Boolean): Pair<Int, Int> {
        // The four branches mirror setCardInfo one to one; for example, isMainScreen=false with
        // isFoldClosed=true reads cardInfoSecondary.
        return if (isMainScreen && isFoldClosed) {
            cardInfoBoth
        } else if (isMainScreen && !isFoldClosed) {
            cardInfoPrimary
        } else if (!isMainScreen && isFoldClosed) {
            cardInfoSecondary
        } else {
            cardInfoDefault
        }
    }

    /**
     * 获取显示卡片信息
     * 显示卡片是用于在编辑壁纸时显示的卡片，用于适配多屏幕显示
     *
     * @param context 上下文
     * @param viewModel 主ViewModel，用于判断当前是主屏幕还是其他屏幕
     * @return Triple<缩放比例, 内容宽度, 内容高度> - 缩放比例、卡片内容宽度和高度
     */
    @JvmStatic
    fun getDisplayCardInfo(
        context: Context,
        viewModel: ViewModelAggregator? = null
    ): Triple<Float, Int, Int> {
        // A null view model counts as the main screen.
        val isMainScreen = viewModel?.isMainScreen ?: true
        val hasFoldedState = DisplayUtils.hasFoldConfigAndClosed(context)
        // Only a closed fold on the main screen sizes the card from the secondary screen width;
        // all other cases use the edit-page layout math.
        val result = if (hasFoldedState && isMainScreen) {
            getMainScreenDisplayInfo(context)
        } else {
            getEditPageDisplayInfo(context, isMainScreen = isMainScreen)
        }
        LogUtils.d(
            TAG,
            "getDisplayCardInfo ${result.first.toFloat()} " +
                "${result.second.toInt()} ${result.third.toInt()}"
        )
        return result
    }

    /**
     * 获取显示卡片信息
     * 显示卡片是用于在编辑壁纸时显示的卡片，用于适配多屏幕显示
     *
     * @param context 上下文
     * @param isMainScreen 是否为主屏幕
     * @return Triple<缩放比例, 内容宽度, 内容高度> - 缩放比例、卡片内容宽度和高度
     */
    @JvmStatic
    fun getDisplayCardInfo(
        context: Context,
        isMainScreen: Boolean?
    ): Triple<Float, Int, Int> {
        // Same branching as the view-model overload, with the screen flag passed directly; null
        // again counts as the main screen.
        val mainScreen = isMainScreen ?: true
        val hasFoldedState = DisplayUtils.hasFoldConfigAndClosed(context)
        val result = if (hasFoldedState && mainScreen) {
            getMainScreenDisplayInfo(context)
        } else {
            getEditPageDisplayInfo(context, isMainScreen = mainScreen)
        }
        LogUtils.d(
            TAG,
            "getDisplayCardInfo ${result.first.toFloat()} " +
                "${result.second.toInt()} ${result.third.toInt()}"
        )
        return result
    }

    /**
     * 获取显示卡片宽度
     * 显示卡片是用于在编辑壁纸时显示的卡片，用于适配多屏幕显示
     *
     * @param context 上下文
     * @param viewModel 主ViewModel，用于判断当前是主屏幕还是其他屏幕
     * @return 显示卡片宽度
     */
    @JvmStatic
    fun getDisplayCardWidth(
        context: Context,
        viewModel: ViewModelAggregator?
    ): Int {
        val isMainScreen = viewModel?.isMainScreen ?: true
        val hasFoldedState = DisplayUtils.hasFoldConfigAndClosed(context)
        val result = if (hasFoldedState && isMainScreen) {
            getMainScreenDisplayInfo(context)
        } else {
            getEditPageDisplayInfo(context, isMainScreen = isMainScreen)
        }
        LogUtils.d(TAG, "getDisplayCardWidth ${result.second.toInt()}")
        // Only the width from the chosen triple is returned; the scale and height are discarded.
        return result.second.toInt()
    }

    /**
     * 获取编辑页面显示缩放比例、宽度和实际高度
     *
     *
     * @param context 上下文
     * @param isMainScreen 是否为主屏幕，默认为true
     * @return 显示缩放比例、宽度和实际高度的三元组 (缩放比例, 卡片宽度, 实际高度)
     */
    @JvmStatic
    fun getEditPageDisplayInfo(context: Context, isMainScreen:Boolean = true, isLandscape: Boolean = false): Triple<Float, Int, Int> {
        val displaySize = DisplayUtil.getDisplaySize(context)
        // These fold checks differ from hasFoldConfigAndClosed used by the callers, and they
        // choose the source screen size below.
        val hasFoldedState = DisplayUtils.isFoldOnlyDeviceState(context)
        val isFolding = DisplayUtils.isSystemFoldingOpen(context)

        val (sourceScreenWith, sourceScreenHeight) = if(hasFoldedState && isFolding){
            if (!isMainScreen) {
                // The secondary screen width is stretched by the main/secondary height ratio, so
                // the page keeps the secondary aspect at main-screen height. For example, a main
                // height of 2000 and secondary 1000x1600 give a ratio of 1.25, so the page is 1250
                // by 2000.
                val pageStandardWidth =
                    displaySize.mainScreenHeight.toInt() / displaySize.secondaryScreenHeight
                (displaySize.secondaryScreenWidth * pageStandardWidth).toInt() to displaySize.mainScreenHeight.toInt()
            } else {
                displaySize.mainScreenWidth.toInt() to displaySize.mainScreenHeight.toInt()
            }
        } else if(hasFoldedState && !isFolding){
            if (isMainScreen) {
                // With the fold closed, the main screen has no size to edit against, so 0 to 0
                // falls into the invalid-size return below.
                0 to 0
            } else {
                displaySize.secondaryScreenWidth.toInt() to displaySize.secondaryScreenHeight.toInt()
            }
        } else {
            // In landscape the reported screen width and height are swapped, so height stays the
            // longer edge measured for the page.
            if(isLandscape){
                DisplayUtils.getScreenHeight(context) to DisplayUtils.getScreenWidth(context)
            }else {
                DisplayUtils.getScreenWidth(context) to DisplayUtils.getScreenHeight(context)
            }
        }

        LogUtils.d(
            TAG,
            "getScaleFactor invalid param $sourceScreenWith " +
                "$sourceScreenHeight, isMainScreen: $isMainScreen"
        )

        //param is not init
        if (sourceScreenWith == 0 || sourceScreenHeight == 0) {
            LogUtils.d(TAG, "getScaleFactor invalid param $sourceScreenWith $sourceScreenHeight")

            // Callers get a neutral scale of 1 and a zero-sized card whenever either source
            // dimension is 0.
            return Triple(1f, 0, 0)
        }

        //预留给底部选择ui的高度，包括margin和title
        val reservedSpaceInfo = with(context.resources) {
            val bottomOptionHeight = getDimension(R.dimen.theme_edit_utils_item_height)
            val bottomOptionMargin = getDimension(R.dimen.theme_edit_utils_margin_bottom)
            val titleHeight = getDimension(R.dimen.theme_edie_title_layout_height)
            val titleMarginTop = getDimension(R.dimen.theme_edie_title_top_margin)
            val viewpagerMarginTop = getDimension(R.dimen.theme_edit_viewpager_margin_top)
            bottomOptionHeight + bottomOptionMargin + titleHeight + titleMarginTop + viewpagerMarginTop
        }

        //页面的高度
        val screenHeight = sourceScreenHeight.toFloat()
        //实际的高度
        val realH = screenHeight - reservedSpaceInfo
        //计算缩放比例
        val pageStandardWidth = realH / screenHeight
        //根据宽高比例计算父容器的宽度
        val realW = pageStandardWidth * sourceScreenWith

        var relWith = Math.round(realW)
        // An odd rounded width is bumped up by one, so 811 becomes 812 and the returned width is
        // always even.
        if (relWith %2 != 0){
            relWith +=1
        }
        LogUtils.d(
            TAG,
            "getEditPageDisplayInfo pageStandardWidth  $pageStandardWidth" +
                "  realH $realH realW $realW  relWith $relWith"
        )
        // The height is truncated toward zero, while the width was rounded, so the two can differ
        // slightly from the exact scale.
        return Triple(pageStandardWidth, relWith, realH.toInt())
    }

    /**
     * 动态获取编辑界面的缩放比例
     * @param context 上下文
     * @param viewModel 编辑模块
     * @param isMainScreenOverride 是否是主屏幕, 默认null（根据viewModel判断）
     * @param isOtherScreen 是否是副屏幕, 默认false
     * @return 缩放比例, 默认1f
     */
    @JvmStatic
    fun getEditPageScaleFactor(
        context: Context, viewModel: ViewModelAggregator? = null,
        isMainScreenOverride: Boolean? = null,
        isOtherScreen: Boolean = false
    ): Float {
        // An explicit override wins, then the view model's flag; with neither, the main screen is
        // assumed.
        val isMainScreen = when {
            //依据传参优先
            isMainScreenOverride != null -> isMainScreenOverride
            //ViewModel校对
            viewModel != null -> viewModel.isMainScreen
            //默认为主屏幕
            else -> true
        }
        val hasFoldedState = DisplayUtils.hasFoldConfigAndClosed(context)
        val displayInfo = if (hasFoldedState && isMainScreen) {
            //折叠状态且主屏幕
            getMainScreenDisplayInfo(context)
        } else {
            getEditPageDisplayInfo(context, isMainScreen = isMainScreen)
        }
        val displaySize = DisplayUtil.getDisplaySize(context)

        //折叠屏主屏->副屏，副屏->主屏 比例要反过来
        val factor: Float = if (isOtherScreen) {
            //副屏跟主屏对应关系
            if (isMainScreen) {
                displayInfo.third.toFloat() / displaySize.secondaryScreenHeight
            } else {
                displayInfo.third.toFloat() / displaySize.mainScreenHeight
            }
        } else {
            displayInfo.first //缩放比例
        }
        LogUtils.d(
            TAG,
            "getEditPageScaleFactor $factor isMainScreen $isMainScreen isOtherScreen $isOtherScreen viewModel.mainScreen ${viewModel?.isMainScreen}"
        )
        return factor
    }

    /**
     * 获取编辑界面的缩放比例(编辑界面所占屏幕空间的比例)
     * @param context 上下文
     * @param isMainScreen 是否是主屏幕, 默认true
     * @return 缩放比例, 默认1f
     */
    fun getScaleFactorForScreen(
        context: Context,
        isMainScreen: Boolean?,
    ): Float {
        // Passes isOtherScreen as false, so this always returns the layout scale (first) of the
        // chosen display info.
        return getEditPageScaleFactor(
            context, null,
            isMainScreenOverride = isMainScreen
        )
    }

    /**
     * 动态获取印章区域上方距离顶部的高度(依据缩放比例)
     */
    @JvmStatic
    fun getHeightAboveEditPage(
        context: Context,
        viewModel: ViewModelAggregator?,
        isMainScreenOverride: Boolean?
    ): Float {
        val isMainScreen = when {
            //依据传参优先
            isMainScreenOverride != null -> isMainScreenOverride
            //ViewModel校对
            viewModel != null -> viewModel.isMainScreen
            //默认为主屏幕
            else -> true
        }

        val hasFoldedState = DisplayUtils.hasFoldConfigAndClosed(context)
        val displayInfo = if (hasFoldedState && isMainScreen) {
            //折叠状态且主屏幕
            getMainScreenDisplayInfo(context)
        } else {
            getEditPageDisplayInfo(context, isMainScreen = isMainScreen)
        }

        // The width is not needed; only the scale and the card height feed the height math.
        val (factor, _, realH) = displayInfo

        // 获取底部预留空间
        val reservedSpaceHeight = with(context.resources) {
            val bottomOptionHeight = getDimension(R.dimen.theme_edit_utils_item_height)
            val bottomOptionMargin = getDimension(R.dimen.theme_edit_utils_margin_bottom)
            bottomOptionHeight + bottomOptionMargin
        }
        // Dividing the card height by its scale recovers the source screen height (2400 in the
        // 1800/0.75 example, less any truncation). For the zero-size result, this yields 0 and the
        // final value becomes minus the reserved height.
        val screenHeight = realH.toFloat() / factor

        // The space above the card is the screen height less the card and the bottom option row.
        // For example, 2400 - 1800 - 300 leaves 300.
        val height = (screenHeight - realH - reservedSpaceHeight)
        LogUtils.d(
            TAG,
            "getHeightAboveEditPage $height isMainScreen $isMainScreen =viewModel.mainScreen ${viewModel?.isMainScreen}"
        )
        return height
    }


    /**
     * 获取根据显示比例调整大小后的矩阵
     */
    @JvmStatic
    fun getFoldStateMatrix(
        context: Context,
        viewModelAggr: ViewModelAggregator,
        curMatrixString: String,
        isWallpaper1: Boolean,
        useCardInfo: Boolean
    ): Matrix? {
        val cardWidth: Int
        val cardHeight: Int
        // With useCardInfo the size comes from the setCardInfo cache, keyed by the current fold
        // state; otherwise it is recomputed from the display.
        if (useCardInfo){
            val (width, height) = getCardInfo(viewModelAggr.isMainScreen, DisplayUtils.hasFoldConfigAndClosed(context))
            cardWidth = width
            cardHeight = height
        }else{
            val (_, width, height) = getDisplayCardInfo(context, viewModelAggr)
            cardWidth = width
            cardHeight = height
        }
        LogUtils.d(
            TAG,
            "setOnFoldStateChangeLayoutFinishCallBack, cardWidth = $cardWidth, cardHeight = $cardHeight"
        )

        val matrixEntity = MatrixUtil.parseWallpaperMatrix(curMatrixString)
        // Density comes from the aggregator's activity resources, not from the passed context.
        return MatrixUtil.buildScaledMatrix(
            if (isWallpaper1) {
                matrixEntity.wallpaper1
            } else {
                matrixEntity.wallpaper2
            }, cardWidth, cardHeight, viewModelAggr.activity.resources.displayMetrics.densityDpi,
            matrixEntity.version
        )
    }

    /**
     * 调整矩阵字符串，向上方向移动原图的一部分
     */
    @JvmStatic
    fun adjustMatrixString(context: Context, originMatrixString: String): String {
        // No view model is passed, so this sizes the card for the main screen.
        val (_, cardWidth, cardHeight) = getDisplayCardInfo(context)
        val matrixEntity = MatrixUtil.parseWallpaperMatrix(originMatrixString)
        // One buffer is reused to read the values of both matrices.
        val matrix9 = FloatArray(9)
        val matrix1 = MatrixUtil.buildScaledMatrix(
            matrixEntity.wallpaper1,
            cardWidth,
            cardHeight,
            context.resources.displayMetrics.densityDpi,
            matrixEntity.version
        )
        if (matrix1 != null) {
            matrix1.getValues(matrix9)
            // The shift is the fill_picture_height pixel size times the matrix's vertical scale,
            // applied upward. For example, 120 px at scaleY 0.5 moves the image 60 px up.
            val buttonHeight =
                context.resources.getDimensionPixelOffset(R.dimen.fill_picture_height) * matrix9[Matrix.MSCALE_Y]
            matrix1.postTranslate(0f, -buttonHeight)
        } else {
            // If either wallpaper matrix cannot be built, the whole result is an empty string
            // rather than a partial config.
            return ""
        }
        val matrix2 = MatrixUtil.buildScaledMatrix(
            matrixEntity.wallpaper2,
            cardWidth,
            cardHeight,
            context.resources.displayMetrics.densityDpi,
            matrixEntity.version
        )
        return if (matrix2 != null) {
            matrix2.getValues(matrix9)
            val buttonHeight =
                context.resources.getDimensionPixelOffset(R.dimen.fill_picture_height) * matrix9[Matrix.MSCALE_Y]
            matrix2.postTranslate(0f, -buttonHeight)
            // Both shifted matrices are saved with the card size they were scaled to.
            MatrixUtil.buildMatrixConfigFromEntities(
                MatrixUtil.MatrixEntity(matrix1, cardWidth, cardHeight),
                MatrixUtil.MatrixEntity(matrix2, cardWidth, cardHeight)
            )
        } else {
            ""
        }
    }

    /**
     * Returns the main/secondary screen height ratio only on a fold-only device that is open while
     * editing the secondary screen; every other case returns 1. This is the same ratio
     * getEditPageDisplayInfo uses to stretch the secondary width.
     */
    @JvmStatic
    fun getSecondaryScaleFactor(context: Context, isMainScreen: Boolean): Float {
        val hasFoldedState = DisplayUtils.isFoldOnlyDeviceState(context)
        val isFolding = DisplayUtils.isSystemFoldingOpen(context)

        val displaySize = if (hasFoldedState && isFolding) {
            if (!isMainScreen) {
                val displaySize = DisplayUtil.getDisplaySize(context)
                val pageStandardWidth =
                    displaySize.mainScreenHeight.toInt() / displaySize.secondaryScreenHeight
                pageStandardWidth
            } else {
                1f
            }
        } else {
            1f
        }
        return displaySize
    }

    /**
     * 获取主屏幕显示缩放比例和尺寸信息
     */
    @JvmStatic
    private fun getMainScreenDisplayInfo(context: Context): Triple<Float, Int, Int> {
        // An unset main-screen size (either side 0f) returns scale 1 with a zero-sized card, as in
        // getEditPageDisplayInfo.
        val displaySize = DisplayUtil.getDisplaySize(context)
        val sourceScreenWith = displaySize.mainScreenWidth
        val sourceScreenHeight = displaySize.mainScreenHeight
        LogUtils.d(
            TAG,
            "getScaleFactor invalid param $sourceScreenWith $sourceScreenHeight"
        )
        //param is not init
        if (sourceScreenWith == 0f || sourceScreenHeight ==0f) {
            LogUtils.d(TAG, "getScaleFactor invalid param $sourceScreenWith $sourceScreenHeight")

            return Triple(1f, 0, 0)
        }

        // The card width is the secondary screen width less a horizontal margin on each side. The
        // main screen is scaled to that width, and its height scales the same way. For example,
        // 1080 - 2*40 = 1000 over a main width of 2000 gives 0.5, so a main height of 2200 becomes
        // 1100.
        val screenWidth = displaySize.secondaryScreenWidth -
            context.resources.getDimension(R.dimen.theme_edit_horizontal_margin)*2
        //计算缩放比例
        val pageStandardWidth = screenWidth / sourceScreenWith
        //实际的高度
        val realH = sourceScreenHeight * pageStandardWidth

        LogUtils.d(
            TAG,
            "getEditPageDisplayInfo pageStandardWidth  $pageStandardWidth" +
                "  realH $realH realW $screenWidth"
        )

        return Triple(pageStandardWidth, screenWidth.toInt(), realH.toInt())
    }

    @JvmStatic
    private fun createTextLayout(view: TextView, width: Int): StaticLayout {
        // A maxLines value of -1 is treated as no line cap.
        val maxLines = if (view.maxLines == -1) {
            Int.MAX_VALUE
        } else {
            view.maxLines
        }
        // The builder copies the view's paint, spacing, padding, break and hyphenation settings,
        // so lineCount matches how the view would wrap at the given width.
        val staticLayout =
            StaticLayout.Builder.obtain(view.text, 0, view.text.length, view.paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(view.lineSpacingExtra, view.lineSpacingMultiplier)
                .setIncludePad(view.includeFontPadding)
                .setBreakStrategy(view.breakStrategy)
                .setHyphenationFrequency(view.hyphenationFrequency)
                .setMaxLines(maxLines)
        staticLayout.setJustificationMode(view.justificationMode)

        // Ellipsizing is copied only for views without a key listener, and the ellipsized width
        // equals the layout width.
        if (view.ellipsize != null && view.keyListener == null) {
            staticLayout.setEllipsize(view.ellipsize)
                .setEllipsizedWidth(width)
        }
        return staticLayout.build()
    }

    @JvmStatic
    fun setCardInfo(
        isMainScreen: Boolean,
        isFoldClosed: Boolean,
        cardInfo: Triple<Float, Int, Int>
    ) {
        // Only the width and height are cached; the scale in the triple is dropped. The branch
        // mapping matches getCardInfo.
        if (isMainScreen && isFoldClosed) {
            cardInfoBoth = Pair(cardInfo.second, cardInfo.third)
        } else if (isMainScreen && !isFoldClosed) {
            cardInfoPrimary = Pair(cardInfo.second, cardInfo.third)
        } else if (!isMainScreen && isFoldClosed) {
            cardInfoSecondary = Pair(cardInfo.second, cardInfo.third)
        } else {
            cardInfoDefault = Pair(cardInfo.second, cardInfo.third)
        }
    }

    @JvmStatic
    fun listenForWindowInsets(rootView: View) {
        // The listener replaces any insets listener already set on rootView.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, windowInsets ->
            return@setOnApplyWindowInsetsListener handleWindowInsets(v, windowInsets)
        }
        // Requests an insets pass now, so the stored height updates without waiting for the next
        // layout change.
        ViewCompat.requestApplyInsets(rootView)
    }

    private fun handleWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The bottom of the system-bar insets covers the navigation bar or any other bottom system
        // bar.
        val rectNavigation = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        if (navigationBarHeight != rectNavigation.bottom) {
            navigationBarHeight = rectNavigation.bottom
        }
        LogUtils.d(TAG, "onApplyWindowInsets navigation:$navigationBarHeight")
        // Returning CONSUMED stops these insets from being dispatched further down to the root's
        // children.
        return WindowInsetsCompat.CONSUMED
    }

    @JvmStatic
    fun isNotLiveTheme(data: InspirationThemeData?): Boolean {
        // The elvis binds tighter than ==, so only themeType 1 counts as live; a null data or a
        // null type returns true.
        return !(data?.themeType ?: 0 == 1)
    }

    @JvmStatic
    fun isNotLiveThemeData(data: InspirationThemeData?): Boolean {
        // Same test and result as isNotLiveTheme.
        return !(data?.themeType ?: 0 == 1)
    }

    @JvmStatic
    fun isTalkBackEnabled(context: Context): Boolean {
        // The setting is a string listing the enabled accessibility service components, and it is
        // null when none is set.
        val enabledServices = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        )
        // A plain substring match on the service component, so it is true whenever that component
        // appears anywhere in the list.
        return enabledServices != null && enabledServices.contains("com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService")
    }

    @JvmStatic
    fun isNotSpecialTemplate(template: TemplateView): Boolean {
        // Templates whose index is 1 or 3 return false; every other index returns true.
        val specialIndices = setOf(1, 3)
        return !specialIndices.contains(template.index)
    }

    @JvmStatic
    fun syncFollowOtherScreen(viewModelAggr: ViewModelAggregator){
        val screenState = viewModelAggr.screenState
        // Runs only in the two cross-screen edit states, and only while the sync flag is still
        // false.
        if ((screenState == ScreenState.SCREEN_SMALL_EDIT_LARGE || screenState == ScreenState.SCREEN_LARGE_EDIT_SMALL)
            && !viewModelAggr.isFollowOtherScreenSynced){
            val data = ViewModelManagerRegistry.getInspirationData(viewModelAggr)
            // The flag is set only when the inspiration data's home checkbox starts at index 0 and
            // the current theme follows the other screen for both home and lock. This method only
            // ever sets the flag to true and never clears it.
            if (data?.inspirationTheme?.homeWallpaperStyle?.homeCheckBoxInitIndex == 0
                && viewModelAggr.currentThemeData?.inspirationTheme?.homeWallpaperStyle?.isHomeFollowOtherScreen == true
                && viewModelAggr.currentThemeData?.inspirationTheme?.lockWallpaperStyle?.isLockFollowOtherScreen == true){
                viewModelAggr.isFollowOtherScreenSynced = true
            }
        }
    }

    fun getEditPageHeightRatio(context: Context): Float {
        val displaySize = DisplayUtils.getScreenWidth(context)
        // A zero screen width returns 1 instead of dividing by zero.
        if (displaySize == 0) {
            return 1f
        }

        //预留给底部选择ui的高度，包括margin和title
        val reservedSpaceInfo = with(context.resources) {
            val bottomOptionHeight = getDimension(R.dimen.theme_edit_utils_item_height)
            val bottomOptionMargin = getDimension(R.dimen.theme_edit_utils_margin_bottom)
            val titleHeight = getDimension(R.dimen.theme_edie_title_layout_height)
            val titleMarginTop = getDimension(R.dimen.theme_edie_title_top_margin)
            val viewpagerMarginTop = getDimension(R.dimen.theme_edit_viewpager_margin_top)
            bottomOptionHeight + bottomOptionMargin + titleHeight + titleMarginTop +
                viewpagerMarginTop
        }

        // Gives the share of the screen width value left after the reserved heights. For example,
        // 1080 with 600 reserved gives about 0.444.
        return (displaySize.toFloat() - reservedSpaceInfo) / displaySize
    }
}
