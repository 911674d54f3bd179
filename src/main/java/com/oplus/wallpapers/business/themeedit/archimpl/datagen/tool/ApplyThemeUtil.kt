/*
 * Turns the edited theme previews into generated wallpaper data and then applies it through the
 * edit activity's pipeline. The public entry points either crop bitmaps and matrices out of the
 * preview views, or show an apply hint panel whose chosen option routes into the same flow. Each
 * route ends in startDataGeneration or applyDualScreens. Those reset the aggregator's flags, build
 * the data-gen and apply tasks, and dispatch DATA_GENERATING; the finish callback then dispatches
 * APPLY. The hint dialog and its showing flag live in the object and are shared by every caller.
 * Coroutines on Dispatchers.IO do the secondary-home work and return to Dispatchers.Main for UI
 * and pipeline calls.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.datagen.tool

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.oplus.wallpapers.arch.core.apply.Applicable
import com.oplus.wallpapers.arch.core.apply.ApplyPipelineData
import com.oplus.wallpapers.arch.core.datagen.DataGenPipelineData
import com.oplus.wallpapers.arch.core.datagen.DataGenerator
import com.oplus.wallpapers.arch.core.pipeline.EditionState
import com.oplus.wallpapers.business.themeedit.archimpl.apply.ApplyThemeTimeUtil
import com.oplus.wallpapers.business.themeedit.archimpl.apply.WallpaperApplier
import com.oplus.wallpapers.business.themeedit.archimpl.apply.task.FoldApplyTask
import com.oplus.wallpapers.business.themeedit.archimpl.apply.task.ApplyTask
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.task.AodDataGenTask
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.task.DeskDataGenTask
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.task.LockDataGenTask
import com.oplus.wallpapers.business.themeedit.archimpl.datagen.task.DataGenFinishTask
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.InspirationThemeRepoImpl
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeMatrixUtils
import com.oplus.wallpapers.business.themeedit.toolkit.utils.SecondaryHomeHelper
import com.oplus.wallpapers.business.themeedit.toolkit.view.InspirationApplyHintPanel
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.BitmapUtil
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.rely.model.AllDisplaySize
import com.oplus.wallpapers.rely.model.BlurParams
import com.oplus.wallpapers.rely.model.EffectMaterial
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A singleton, so the hint dialog fields below are shared across all activities and calls that use
 * it.
 */
object ApplyThemeUtil {

    const val TAG = "ApplyThemeUtil"

    /**
     * Only blocks a new hint panel when it is true and hintDialog reports isShowing as well;
     * launchApplyFlow resets it before work starts.
     */
    private var hintShowing = false
    /**
     * Holds the dialog returned by show() in showApplyHintPanel, so launchApplyFlow can dismiss it
     * once an option is chosen.
     */
    private var hintDialog: AlertDialog? = null

    private fun updateWhichScreen(
        option: Int,
        displayMode: Int,
        data: InspirationThemeData
    ) {
        // Option 1 wins over display mode: option 1 gives 48 for any mode, and any other option
        // gives 16 unless displayMode is exactly 1, which gives 32. For example, option 2 with
        // displayMode 3 gives 16, and option 0 with displayMode 1 gives 32.
        val whichScreen = when {
            option == 1 -> 48
            displayMode != 1 -> 16
            else -> 32
        }
        // Writes into the theme data in place, so any later reader of extThemeData sees the new
        // value.
        data.extThemeData.whichScreen = whichScreen
    }

    /**
     * A single ApplyTask bound to this aggregator; it is built before data generation starts and
     * handed to the APPLY state later.
     */
    private fun createApplyTasks(viewModelAggr: ViewModelAggregator): List<Applicable> =
        ArrayList<Applicable>().apply {
            add(ApplyTask(viewModelAggr))
        }

    /**
     * Both views must be ScalableView instances, or the casts throw. If either drawable cannot be
     * turned into a bitmap, the result is a pair of nulls. Otherwise the result is a pair of
     * (secondary crop, main crop).
     */
    private fun cropWallpaperBitmaps(
        context: Context,
        wallpaperMainScreen: View?,
        wallpaperSecondaryScreen: View?
    ): Pair<Bitmap?, Bitmap?> {
        val allDisplaySize = DisplayUtil.getDisplaySize(context)
        val mainScreenImageView = wallpaperMainScreen as ScalableView
        val mainScreenBitmap = BitmapUtils2.drawableToBitmap(mainScreenImageView.drawable) ?: return null to null
        val secondaryScreenImageView = wallpaperSecondaryScreen as ScalableView
        val secondaryScreenBitmap = BitmapUtils2.drawableToBitmap(secondaryScreenImageView.drawable) ?: return null to null

        // Ratio of the secondary preview's width to a real screen width. The reference is the main
        // screen width in folding mode and the secondary screen width otherwise. Both this ratio
        // and the later scaling go by width only.
        val widthRatio = if (DeviceUtils.isFoldingModeEnabled(context)) {
            secondaryScreenImageView.width / allDisplaySize.mainScreenWidth
        } else {
            secondaryScreenImageView.width / allDisplaySize.secondaryScreenWidth
        }
        // The real screen size scaled into preview space, so the crop below covers only the part
        // of the view that stands for a whole screen.
        val (mainViewWidth, mainViewHeight) = getScaledScreenSize(context, widthRatio)

        // Both matrices are offset against the same scaled size so that the two crops line up with
        // each other.
        val secondaryImageMatrix =
            secondaryScreenImageView.imageMatrix.adjustImageMatrix(context, secondaryScreenImageView, mainViewWidth, mainViewHeight)
        val mainImageMatrix =
            mainScreenImageView.imageMatrix.adjustImageMatrix(context, mainScreenImageView, mainViewWidth, mainViewHeight)

        // Crop rects are taken from view-space matrices; no postScale is applied on this path,
        // unlike cropAndStoreWallpapers.
        val secondaryCropRect = WallpaperApplier.getImageCropRect(mainViewWidth, mainViewHeight, secondaryImageMatrix, secondaryScreenBitmap)
        val mainCropRect = WallpaperApplier.getImageCropRect(mainViewWidth, mainViewHeight, mainImageMatrix, mainScreenBitmap)

        val secondaryInspirationBitmap = WallpaperApplier.getStableWallpaperImage(secondaryScreenBitmap, secondaryCropRect)
        val mainInspirationBitmap = WallpaperApplier.getStableWallpaperImage(mainScreenBitmap, mainCropRect)
        // The secondary crop comes first; showApplyPanel destructures it as the home wallpaper and
        // the main crop as the lock wallpaper.
        return secondaryInspirationBitmap to mainInspirationBitmap
    }

    /**
     * In folding mode the base size comes from getScreenRatio, and otherwise from the secondary
     * screen size; both sides are multiplied by widthRatio. For example, a size of 1080 x 2400
     * with a ratio of 0.5 gives 540 x 1200.
     */
    private fun getScaledScreenSize(context: Context, widthRatio: Float): Pair<Float, Float> {
        val scale = DeviceUtils.isFoldingModeEnabled(context)
        val mainViewWidth = (if (scale) DisplayUtil.getScreenRatio(context).first else DisplayUtil.getSecondaryScreenSize(context).first) * widthRatio
        val mainViewHeight = (if (scale) DisplayUtil.getScreenRatio(context).second else DisplayUtil.getSecondaryScreenSize(context).second) * widthRatio
        return mainViewWidth to mainViewHeight
    }

    /**
     * Returns null when the lock or desktop data is missing, or when AOD data is missing on a
     * device that supports AOD. Callers then stop without generating anything. If the activity is
     * not a ThemeEditActivity, all three lookups are null, so the result is null too. Tasks run in
     * the list order lock, desk, then AOD when present.
     */
    private fun createDataGenTasks(viewModelAggr: ViewModelAggregator): List<DataGenerator>? {
        val themeData = (viewModelAggr.activity as? ThemeEditActivity)?.getAodData(viewModelAggr.isMainScreen())
        val lockData = (viewModelAggr.activity as? ThemeEditActivity)?.getLockData(viewModelAggr.isMainScreen())
        val deskData = (viewModelAggr.activity as? ThemeEditActivity)?.getDesktopData(viewModelAggr.isMainScreen())
        // Missing AOD data is tolerated only when AOD is not supported; the AOD task is then just
        // left out.
        if ((themeData == null && AppFeatureUtil.isAodSupported()) || lockData == null || deskData == null) return null
        val aodGenTask = themeData?.let { AodDataGenTask(it) }
        val lockGenTask = LockDataGenTask(lockData)
        val deskGenTask = DeskDataGenTask(deskData)
        return ArrayList<DataGenerator>().apply {
            add(lockGenTask)
            add(deskGenTask)
            aodGenTask?.let { add(it) }
        }
    }

    /**
     * A single FoldApplyTask that gets both aggregators, so the apply step handles the two screens
     * together.
     */
    private fun createDualApplyTasks(mainViewModelAggr: ViewModelAggregator, subViewModelAggr: ViewModelAggregator): List<Applicable> =
        ArrayList<Applicable>().apply {
            add(FoldApplyTask(mainViewModelAggr, subViewModelAggr))
        }

    /**
     * Works on a copy made with Matrix(this), so the view's own imageMatrix is never changed. The
     * offset moves the view origin to the top-left of a centred screen-shaped window. For example,
     * a view 600 wide with mainViewWidth 500 gets a postTranslate of -50 on x.
     */
    private fun Matrix.adjustImageMatrix(
        context: Context,
        scalableView: ScalableView,
        mainViewWidth: Float,
        mainViewHeight: Float
    ): Matrix {
        val viewWidth = scalableView.width
        val viewHeight = scalableView.height
        return Matrix(this).apply {
            // On a fold-only device state, the offset is horizontal in folding mode and vertical
            // when not folding. No offset is added when the remap-display flag is disabled.
            if (DisplayUtils.isFoldOnlyDeviceState(context)) {
                when {
                    DeviceUtils.isFoldingModeEnabled(context) && !FeatureFlags.isFoldRemapDisplayDisabled() -> {
                        postTranslate(-(viewWidth - mainViewWidth) / 2, 0f)
                    }

                    !DeviceUtils.isFoldingModeEnabled(context) && !FeatureFlags.isFoldRemapDisplayDisabled() -> {
                        postTranslate(0f, -(viewHeight - mainViewHeight) / 2)
                    }

                    else -> {
                        // do nothing
                    }
                }
            }
            // This check is separate from the fold check, so a device that passes both gets both
            // translations added.
            if (DisplayUtils.isPadDevice()) {
                when {
                    // In landscape the screen window is centred horizontally in the view; in any
                    // other orientation it is centred vertically.
                    context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE -> {
                        postTranslate(-(viewWidth - mainViewWidth) / 2, 0f)
                    }

                    else -> {
                        postTranslate(0f, -(viewHeight - mainViewHeight) / 2)
                    }
                }
            }
        }
    }

    /**
     * The scale from real pixels to preview pixels uses the lock view's width for both views. The
     * scale divides by the main screen height in landscape and by the main screen width otherwise.
     * For example, a 540-wide portrait view on a 1080-wide screen gives 0.5, so a 1080 x 2400
     * screen maps to 540 x 1200. After centring, both matrices are scaled back up to real screen
     * pixels.
     */
    private fun computeScreenMatrices(
        context: Context,
        lockScreen: ScalableView,
        homeScreen: ScalableView
    ): Pair<Matrix, Matrix> {
        val allDisplaySize = DisplayUtil.getDisplaySize(context)
        val mainScreenWidth: Float
        val mainScreenHeight: Float
        val scale: Float

        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scale = lockScreen.width / allDisplaySize.mainScreenHeight
            // Landscape takes the swapped main screen size, so width and height follow the current
            // orientation.
            val screenSize = DisplayUtil.getMainScreenSizeSwapped(context)
            mainScreenHeight = screenSize.second * scale
            mainScreenWidth = screenSize.first * scale
        } else {
            scale = lockScreen.width / allDisplaySize.mainScreenWidth
            val screenSize = DisplayUtil.getMainScreenSize(context)
            mainScreenHeight = screenSize.second * scale
            mainScreenWidth = screenSize.first * scale
        }

        val adjustedLockMatrix = lockScreen.imageMatrix.adjustImageMatrix(context, lockScreen, mainScreenWidth, mainScreenHeight)
        val adjustedHomeMatrix = homeScreen.imageMatrix.adjustImageMatrix(context, homeScreen, mainScreenWidth, mainScreenHeight)

        // Called with the scaled preview size from above; the 540 x 1200 example gives 2400 / 1200
        // = 2, which undoes the 0.5 preview scale.
        val matrixScale = computeMatrixScale(context, allDisplaySize, mainScreenWidth, mainScreenHeight)

        // postScale runs after the centring translate, so the offset is scaled along with the
        // image and lands in full-screen pixels.
        adjustedLockMatrix.postScale(matrixScale, matrixScale)
        adjustedHomeMatrix.postScale(matrixScale, matrixScale)

        return adjustedLockMatrix to adjustedHomeMatrix
    }

    // Scale from the preview size up to the real main screen size.
    private fun computeMatrixScale(
        context: Context,
        allDisplaySize: AllDisplaySize,
        mainViewWidth: Float,
        mainViewHeight: Float
    ): Float {
        // Landscape divides by the preview width, to pair with the swapped screen size used by the
        // callers.
        val heightScale = if (DisplayUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            allDisplaySize.mainScreenHeight / mainViewWidth
        } else {
            allDisplaySize.mainScreenHeight / mainViewHeight
        }
        // The height-based scale is used as is. For example, with a main screen of 1080 x 2400
        // and a 540-tall portrait preview, heightScale is 2400 / 540 ≈ 4.44.
        return heightScale
    }

    /**
     * Runs when an option is picked in the hint panel. It clears the hint state first so that a
     * new panel can be opened afterwards. The work runs on an IO coroutine, and applyFunc is
     * always called on the main thread.
     */
    private fun launchApplyFlow(
        displayMode: Int,
        context: Context,
        cropLockWallpaper: Bitmap?,
        data: InspirationThemeData,
        applyFunc: (InspirationThemeData, List<InspirationThemeData>, Context, Int) -> Unit,
        themeList: List<InspirationThemeData>,
        applyType: Int,
        option: Int
    ) {
        hintShowing = false
        hintDialog?.dismiss()
        CoroutineScope(Dispatchers.IO).launch {
            // Only displayMode 3 with option 1 touches the secondary home; any other choice skips
            // straight to setting whichScreen.
            if (displayMode == 3 && option == 1) {
                // When canAddAgileWindow returns true, the too-many-windows dialog is shown and
                // the coroutine ends, so applyFunc is never called.
                if (SecondaryHomeHelper.canAddAgileWindow(context)) {
                    withContext(Dispatchers.Main) {
                        SecondaryHomeHelper.showTooMuchAgileWindowDialog(context)
                    }
                    return@launch
                } else {
                    // createSecondaryHomeWallpaper starts its own coroutine, so the repository
                    // update below can run before that wallpaper is applied.
                    createSecondaryHomeWallpaper(context, cropLockWallpaper, data)
                    data.id?.let {
                        // The id is a string turned into an Int with toInt(), which throws if it
                        // is not numeric.
                        InspirationThemeRepoImpl.getInstance(context).updateThemeByApplyFlipSubDisplay(it.toInt(), true)
                    }
                }
            }
            // Runs after the secondary-home step and before the apply callback, so applyFunc sees
            // the final whichScreen value.
            updateWhichScreen(option, displayMode, data)
            withContext(Dispatchers.Main) {
                applyFunc(data, themeList, context, applyType)
            }
        }
    }

    /**
     * The aggregator is reset before the tasks are built, so a null task list returns with the
     * flags already cleared and applyStatus at 1. The apply tasks are made up front and are only
     * dispatched once onAllDataGenLogicFinished fires. The activity must be a ThemeEditActivity,
     * or the non-safe cast throws.
     */
    private fun startDataGeneration(option: Int, displayMode: Int, viewModelAggr: ViewModelAggregator) {
        resetApplyState(option, displayMode, viewModelAggr)
        // Needs themeData to be non-null, because resetApplyState dereferences it with the
        // not-null operator.
        val dataGenTasks = createDataGenTasks(viewModelAggr) ?: return
        val applyTasks = createApplyTasks(viewModelAggr)
        (viewModelAggr.activity as? ThemeEditActivity)?.showDialogAndRefreshHolders()
        // Timing marks are taken here and again in the finish callback, at the switch from
        // generating to applying.
        ApplyThemeTimeUtil.setMainDataGenerateStart(System.currentTimeMillis())
        LogUtils.info(TAG, "state go to DATA_GENERATING")
        (viewModelAggr.activity as ThemeEditActivity).getPipeline()?.dispatchState(
            EditionState.DATA_GENERATING,
            DataGenPipelineData(
                mainDataGenTasks = dataGenTasks,
                secondDataGenTasks = null,
                onDataGenTaskFinish = { aggrViewModel: Any?, onAllDataGenLogicFinish: () -> Unit ->
                    (aggrViewModel as? ViewModelAggregator)?.let { DataGenFinishTask(it).onDataGenFinish(onAllDataGenLogicFinish) }
                },
                onAllDataGenLogicFinished = {
                    ApplyThemeTimeUtil.setAllGenerateEnd(System.currentTimeMillis())
                    ApplyThemeTimeUtil.setApplyStart(System.currentTimeMillis())
                    LogUtils.info(TAG, "state go to APPLY")
                    (viewModelAggr.activity as ThemeEditActivity).getPipeline()?.dispatchState(
                        state = EditionState.APPLY,
                        context = ApplyPipelineData(applyTasks) { }
                    )
                }
            )
        )
    }

    /**
     * Handles a hint panel option for the showApplyPanel route. The panel is dismissed at once,
     * through a getter so the dialog assigned after construction is read at click time. The
     * secondary-home work runs on IO. Data generation is always started on the main thread unless
     * the agile window check stops the flow.
     */
    private fun onSecondaryHintConfirm(
        getHintPanel: () -> AlertDialog?,
        context: Context,
        cropLockWallpaper: Bitmap?,
        cropHomeWallpaper: Bitmap?,
        viewModelAggr: ViewModelAggregator,
        displayMode: Int,
        option: Int
    ) {
        getHintPanel()?.dismiss()
        CoroutineScope(Dispatchers.IO).launch {
            // Unlike launchApplyFlow, this route does not check the display mode; option 1 alone
            // leads to the secondary home.
            if (option == 1) {
                if (SecondaryHomeHelper.canAddAgileWindow(context)) {
                    withContext(Dispatchers.Main) {
                        SecondaryHomeHelper.showTooMuchAgileWindowDialog(context)
                    }
                    return@launch
                } else {
                    // The lock crop is preferred, and the home crop is used only when the lock
                    // crop is null.
                    createSecondaryHomeWallpaper(
                        context,
                        cropLockWallpaper ?: cropHomeWallpaper,
                        viewModelAggr.themeData
                    )
                    viewModelAggr.themeData?.id?.let {
                        InspirationThemeRepoImpl.getInstance(context).updateThemeByApplyFlipSubDisplay(
                            it.toInt(), true
                        )
                    }
                    // The flag is set both in the repository and on the in-memory theme data, so
                    // later steps see it without reloading.
                    viewModelAggr.themeData?.applyFlipSubDisplay = true
                }
            }
            withContext(Dispatchers.Main) {
                startDataGeneration(
                    option,
                    displayMode,
                    viewModelAggr
                )
            }
        }
    }

    /**
     * Prepares the aggregator for a new generation pass. applyStatus becomes 1, the theme id is
     * refreshed from the resource saver, and every generation-done flag is cleared. The option and
     * display mode are recorded, with flipSubDisplay true only for option 1. themeData must be
     * non-null, or the last line throws.
     */
    private fun resetApplyState(option: Int, displayMode: Int, viewModelAggr: ViewModelAggregator) {
        viewModelAggr.applyStatus = 1
        viewModelAggr.themeData?.id = viewModelAggr.resourceSaver.getThemeId()
        viewModelAggr.isGenerateDataEnd = false
        viewModelAggr.getThemeInfos = false
        viewModelAggr.isLockWallpaperGenerateEnd = false
        viewModelAggr.isFoldWallpaperGenerateEnd = false
        viewModelAggr.isDesktopDataGenerate = false
        viewModelAggr.flipSubDisplay = option == 1
        viewModelAggr.displayMode = displayMode
        updateWhichScreen(option, displayMode, viewModelAggr.themeData!!)
    }

    /**
     * Both main views must be ScalableView instances. Returns false, with nothing stored, when
     * either drawable cannot be made into a bitmap. Otherwise it crops the lock and home images,
     * scales their matrices to real pixels and stores everything on the aggregator. It returns
     * true even when viewModelAggr is null, and then nothing is stored.
     */
    fun cropAndStoreWallpapers(
        context: Context,
        viewModelAggr: ViewModelAggregator?,
        wallpaperMainScreen: View?,
        wallpaperSecondaryScreen: View?,
        homeMainWallpaper: View?,
        homeSubWallpaper: View?
    ): Boolean {
        val allDisplaySize = DisplayUtil.getDisplaySize(context)
        val mainScreenImageView = wallpaperMainScreen as ScalableView

        val wallpaperBitmap = BitmapUtils2.drawableToBitmap(mainScreenImageView.drawable) ?: return false
        val homeScreenImageView = homeMainWallpaper as ScalableView
        val homeBitmap = BitmapUtils2.drawableToBitmap(homeScreenImageView.drawable) ?: return false
        // Read before cropping, so the depth map can be cut with the same rect as the lock
        // wallpaper.
        val originalDepthBitmap =
            viewModelAggr?.themeData?.extThemeData?.extLockWallpaperStyle?.difference?.depthBitmap

        val mainViewWidth: Float
        val mainViewHeight: Float
        val scale: Float

        // Same preview-to-screen scaling as computeScreenMatrices, but based on the main lock
        // view's width.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scale = mainScreenImageView.width / allDisplaySize.mainScreenHeight
            val screenSize = DisplayUtil.getMainScreenSizeSwapped(context)
            mainViewHeight = screenSize.second * scale
            mainViewWidth = screenSize.first * scale
        } else {
            scale = mainScreenImageView.width / allDisplaySize.mainScreenWidth
            val screenSize = DisplayUtil.getMainScreenSize(context)
            mainViewHeight = screenSize.second * scale
            mainViewWidth = screenSize.first * scale
        }

        val lockImageMatrix = mainScreenImageView.imageMatrix.adjustImageMatrix(
            context, mainScreenImageView, mainViewWidth, mainViewHeight
        )

        val homeScreenMatrix = homeScreenImageView.imageMatrix.adjustImageMatrix(
            context, homeScreenImageView, mainViewWidth, mainViewHeight
        )

        // Crop rects are taken before the postScale below, so they use the view-space matrices.
        val lockCropRect = WallpaperApplier.getImageCropRect(
            mainViewWidth, mainViewHeight, lockImageMatrix, wallpaperBitmap
        )
        val homeCropRect = WallpaperApplier.getImageCropRect(
            mainViewWidth, mainViewHeight, homeScreenMatrix, homeBitmap
        )

        val matrixScale = computeMatrixScale(context, allDisplaySize, mainViewWidth, mainViewHeight)
        // This changes the matrices that were used for cropping in place, so the stored ones map
        // to full-screen pixels.
        lockImageMatrix.postScale(matrixScale, matrixScale)
        homeScreenMatrix.postScale(matrixScale, matrixScale)

        val inspirationWallpaper = WallpaperApplier.getStableWallpaperImage(wallpaperBitmap, lockCropRect)
        val homeInspirationWallpaper = WallpaperApplier.getStableWallpaperImage(homeBitmap, homeCropRect)
        // Cropped with lockCropRect so that its pixels stay aligned with the lock wallpaper.
        val depthBitmap: Bitmap? = originalDepthBitmap?.let {
            WallpaperApplier.getStableWallpaperImage(it, lockCropRect)
        }

        // The main view is used when there is neither blur nor effect. Otherwise the secondary
        // view is used if it is a ScalableView, falling back to the main view. A null theme makes
        // both comparisons false, so it takes the secondary branch.
        val lockPreviewView: ScalableView =
            if (viewModelAggr?.themeData?.inspirationTheme?.lockWallpaperStyle?.blurParams == BlurParams.noBlur &&
                viewModelAggr?.themeData?.inspirationTheme?.lockWallpaperStyle?.effectMaterial == EffectMaterial.noEffect
            ) {
                mainScreenImageView
            } else {
                wallpaperSecondaryScreen as? ScalableView ?: mainScreenImageView
            }

        val homePreviewView: ScalableView =
            if (viewModelAggr?.themeData?.inspirationTheme?.homeWallpaperStyle?.blurParams == BlurParams.noBlur &&
                viewModelAggr?.themeData?.inspirationTheme?.homeWallpaperStyle?.effectMaterial == EffectMaterial.noEffect
            ) {
                homeScreenImageView
            } else {
                homeSubWallpaper as? ScalableView ?: homeScreenImageView
            }

        // These second matrices come from the preview views chosen above and go into
        // lockSecondImageMatrix and homeSecondImageMatrix. The first pair stays tied to the plain main
        // views.
        val (matrixLock, matrixHome) = computeScreenMatrices(context, lockPreviewView, homePreviewView)

        // The stored target size is the scaled preview size times matrixScale, truncated; the 540
        // x 1200 case with a scale of 2 gives 1080 x 2400.
        val mainImageWidth = (mainViewWidth * matrixScale).toInt()
        val mainImageHeight = (mainViewHeight * matrixScale).toInt()
        viewModelAggr?.let {
            storeCropResults(
                aggrViewModel = it,
                homeCropWallpaper = homeInspirationWallpaper,
                homeImageMatrix =
                MatrixUtil.MatrixEntity(
                    matrix = homeScreenMatrix,
                    matrixWith = mainImageWidth,
                    matrixHeight = mainImageHeight
                ),
                lockCropWallpaper = inspirationWallpaper,
                lockImageMatrix = MatrixUtil.MatrixEntity(
                    matrix = lockImageMatrix,
                    matrixWith = mainImageWidth,
                    matrixHeight = mainImageHeight
                ),
                lockSecondImageMatrix = MatrixUtil.MatrixEntity(
                    matrix = matrixLock,
                    matrixWith = mainImageWidth,
                    matrixHeight = mainImageHeight
                ),
                homeSecondImageMatrix = MatrixUtil.MatrixEntity(
                    matrix = matrixHome,
                    matrixWith = mainImageWidth,
                    matrixHeight = mainImageHeight
                ),
                viewWidth = mainScreenImageView.width,
                viewHeight = mainScreenImageView.height,
                depthBitmap = depthBitmap
            )
        }

        return true
    }

    /**
     * Applies at once, with option 2, for themes from source 3, and for non-pair live wallpapers
     * or video locks in display mode 3. Otherwise it shows the hint panel and defers to
     * launchApplyFlow. It does nothing while a panel it opened is still showing.
     */
    fun showApplyHintPanel(
        context: Context,
        inspirationThemeData: InspirationThemeData,
        themeList: List<InspirationThemeData>,
        applyType: Int,
        applyFunc: (InspirationThemeData, List<InspirationThemeData>, Context, Int) -> Unit
    ) {
        if (hintDialog?.isShowing == true && hintShowing) return

        val (homeWallpaper, lockWallpaper) = BitmapUtil.getHomeAndLockBitmaps(
            context, inspirationThemeData
        )

        val displayMode = InspirationThemeMatrixUtils.getDisplayMode(context)
        val lockWallpaperStyle = inspirationThemeData.inspirationTheme.lockWallpaperStyle

        // The check applies only to live lock wallpapers (type 3) in display mode 3. The service
        // metadata decides whether a pair wallpaper needs the panel.
        if (displayMode == 3 && lockWallpaperStyle.lockWallpaperType == 3) {
            val componentName =
                ComponentName.unflattenFromString(lockWallpaperStyle.lockWallpaperComponentName)
            if (componentName != null) {
                try {
                    val serviceInfo = context.packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA)
                    val metaData = serviceInfo.metaData
                    // A missing metaData bundle throws here and is caught below, so that case goes
                    // on to the panel logic.
                    val isPairWallpaper = metaData.getBoolean("is_pair_wallpaper", false)

                    if (!isPairWallpaper) {
                        updateWhichScreen(2, displayMode, inspirationThemeData)
                        applyFunc(inspirationThemeData, themeList, context, applyType)
                        return
                    }
                } catch (e: Exception) {
                    LogUtils.error(TAG, "getPreviewPanel error:${e.message}")
                }
            } else if (lockWallpaperStyle.lockFromThemeStore != 3) {
                LogUtils.error(
                    TAG,
                    "getPreviewPanel error componentName is null: ${lockWallpaperStyle.lockWallpaperComponentName}"
                )
                return
            }
        }

        // A live photo counts as video only while its playable media is open.
        val isVideo =
            lockWallpaperStyle.playableMediaDBEntity.isVideo ||
                (lockWallpaperStyle.playableMediaDBEntity.isLivePhoto &&
                    lockWallpaperStyle.playableMediaDBEntity.playableMediaIsOpen)

        // For theme store source 3, whichScreen is updated and applyFunc is called directly,
        // without the panel.
        if (lockWallpaperStyle.lockFromThemeStore == 3) {
            updateWhichScreen(2, displayMode, inspirationThemeData)
            applyFunc(inspirationThemeData, themeList, context, applyType)
        } else {
            if (displayMode == 3 && isVideo) {
                updateWhichScreen(2, displayMode, inspirationThemeData)
                applyFunc(inspirationThemeData, themeList, context, applyType)
            } else {
                // The returned dialog is kept so the showing check and launchApplyFlow can use it.
                // hintShowing is set only after show() returns.
                hintDialog =
                    InspirationApplyHintPanel(
                        context,
                        displayMode,
                        lockWallpaper,
                        homeWallpaper,
                        inspirationThemeData
                    ) { option ->
                        launchApplyFlow(
                            displayMode,
                            context,
                            lockWallpaper,
                            inspirationThemeData,
                            applyFunc,
                            themeList,
                            applyType,
                            option
                        )
                    }.show()
                hintShowing = true
            }
        }
    }

    /**
     * Builds a bitmap sized for the secondary home and applies it on an IO coroutine; the function
     * returns before that apply runs. A null or recycled input bitmap, or a device that is neither
     * tablet nor pad, only logs an error.
     */
    fun createSecondaryHomeWallpaper(context: Context, bitmap: Bitmap?, data: InspirationThemeData?) {
        val allDisplaySize = DisplayUtil.getDisplaySize(context)
        if (bitmap != null && !bitmap.isRecycled) {
            // The tablet check comes first, so a device that is both tablet and pad takes this
            // branch.
            val scaleBitmap = if (DisplayUtils.isTabletDeviceContext(context)) {
                val screenWidth = DisplayUtil.getDisplaySize(context).secondaryScreenWidth.toInt()
                val screenHeight = DisplayUtil.getDisplaySize(context).secondaryScreenHeight.toInt()
                // A lock wallpaper rendered at the secondary screen size is preferred; the input
                // bitmap is only scaled when that lookup gives null or zero width.
                val secondLockWallpaper = data?.let { d ->
                    BitmapUtil.getLockWallpaperBitmap(context, d, screenWidth, screenHeight)
                }
                LogUtils.info(
                    "InspirationApplyHintPanel",
                    "handelApplyToSecondaryHome View screenWidth = $screenWidth +" +
                        " screenHeight = $screenHeight ; from = ${data?.from}"
                )
                if (secondLockWallpaper != null && secondLockWallpaper.width > 0) {
                    LogUtils.info(TAG, "handelApplyToSecondaryHome View secondLockWallpaper != null")
                    secondLockWallpaper
                } else {
                    val matrix = Matrix()
                    val widthScale = allDisplaySize.secondaryScreenWidth.toFloat() / bitmap.width
                    val heightScale = allDisplaySize.secondaryScreenHeight.toFloat() / bitmap.height
                    // The smaller ratio keeps the aspect ratio and fits inside the screen. For
                    // example, 1000 x 2000 into 800 x 1200 gives ratios 0.8 and 0.6, so 0.6 and a
                    // 600 x 1200 result.
                    val scale = minOf(widthScale, heightScale)
                    matrix.setScale(scale, scale)
                    val scaledBitmap = Bitmap.createBitmap(
                        bitmap, 0, 0,
                        bitmap.width, bitmap.height, matrix, true
                    )
                    LogUtils.info(TAG, "handelApplyToSecondaryHome View secondLockWallpaper == null")
                    scaledBitmap
                }
            } else if (DisplayUtils.isPadDevice()) {
                val matrix = Matrix()
                // Each axis is scaled on its own to the main screen size with width and height
                // swapped, so the aspect ratio can change. A 1600 x 2560 main screen gives a 2560
                // x 1600 target.
                val widthScale = allDisplaySize.mainScreenHeight.toFloat() / bitmap.width
                val heightScale = allDisplaySize.mainScreenWidth.toFloat() / bitmap.height
                matrix.setScale(widthScale, heightScale)
                Bitmap.createBitmap(
                    bitmap, 0, 0,
                    bitmap.width, bitmap.height, matrix, true
                )
            } else {
                null
            }

            if (scaleBitmap != null && !scaleBitmap.isRecycled) {
                CoroutineScope(Dispatchers.IO).launch {
                    val lockWallpaperType = data?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperType
                    // Live lock wallpapers are applied by component name, so the scaled bitmap is
                    // used only for the static path.
                    if (lockWallpaperType == 3) {
                        SecondaryHomeHelper.applyLiveWallpaper(
                            context,
                            data?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperComponentName
                        )
                    } else {
                        SecondaryHomeHelper.applyStaticWallpaper(context, scaleBitmap, 0)
                    }
                }
            } else {
                LogUtils.error(TAG, "fail to CreateNewStyleWindow with scaleBitmap=$scaleBitmap")
            }
        } else {
            LogUtils.error(TAG, "fail to CreateNewStyleWindow with bitmap=$bitmap")
        }
    }

    /**
     * Crops the two preview views and picks the home image. It then either starts data generation
     * at once with option 2, stops, or shows the hint panel. themeData must be non-null by the
     * time the panel is built.
     */
    fun showApplyPanel(
        context: Context,
        viewModelAggr: ViewModelAggregator,
        displayMode: Int,
        wallpaperMainScreen: View?,
        wallpaperSecondaryScreen: View?
    ) {
        val (homeWallpaper, cropLockWallpaper) = cropWallpaperBitmaps(
            context,
            wallpaperMainScreen,
            wallpaperSecondaryScreen
        )

        val themeType = viewModelAggr.themeData?.themeType
        // Theme types 0 and 2 use the cropped image. Other types use the difference wallpaper
        // bitmap and fall back to the crop when it is absent.
        val finalHomeWallpaper = if (themeType == 0 || themeType == 2) {
            homeWallpaper
        } else {
            // other theme types use the clean wallpaper when there is one
            val difference = viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference

            difference?.wallpaperBitmap ?: homeWallpaper
        }

        val lockWallpaperStyle = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle
        val playableMediaDBEntity = lockWallpaperStyle?.playableMediaDBEntity

        // Same pair-wallpaper check as showApplyHintPanel, but with no display-mode condition; a
        // non-pair live wallpaper goes straight to data generation.
        if (lockWallpaperStyle != null && lockWallpaperStyle.lockWallpaperType == 3) {
            val componentName =
                ComponentName.unflattenFromString(lockWallpaperStyle.lockWallpaperComponentName)
            if (componentName != null) {
                try {
                    val serviceInfo = context.packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA)
                    val metaData = serviceInfo.metaData
                    val isPairWallpaper = metaData.getBoolean("is_pair_wallpaper", false)

                    if (!isPairWallpaper) {
                        startDataGeneration(2, displayMode, viewModelAggr)
                        return
                    }
                } catch (e: Exception) {
                    LogUtils.error(TAG, "getPreviewPanel error:${e.message}")
                }
            } else if (lockWallpaperStyle.lockFromThemeStore != 3 &&
                lockWallpaperStyle.lockFromThemeStore != 2 &&
                lockWallpaperStyle.lockFromThemeStore != 0
            ) {
                LogUtils.error(
                    TAG,
                    "getPreviewPanel error componentName is null: ${lockWallpaperStyle.lockWallpaperComponentName}"
                )
                return
            }
        }

        // Uses the non-short-circuit and, so both operands are evaluated. It is null when there is
        // no playable media, and null does not pass the == true check below.
        val isPlayableNotBuiltInMedia = playableMediaDBEntity?.let {
            !it.isBuiltInMixVideo() and it.playableMediaIsOpen
        }

        // Sources 3 and 2, and open playable media that is not built-in mixed video, skip the
        // panel and generate with option 2.
        if (viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockFromThemeStore == 3 ||
            viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.lockFromThemeStore == 2 ||
            isPlayableNotBuiltInMedia == true
        ) {
            startDataGeneration(2, displayMode, viewModelAggr)
            return
        }

        // Declared before construction so the listener lambda can capture it; it is read only when
        // a button is clicked, after show() has assigned it.
        var hintPanel: AlertDialog? = null
        hintPanel = InspirationApplyHintPanel(
            context,
            displayMode,
            cropLockWallpaper,
            finalHomeWallpaper,
            viewModelAggr.themeData!!,
            InspirationApplyHintPanel.ButtonClickListener { option ->
                onSecondaryHintConfirm(
                    getHintPanel = { hintPanel },
                    context = context,
                    cropLockWallpaper = cropLockWallpaper,
                    cropHomeWallpaper = finalHomeWallpaper,
                    viewModelAggr = viewModelAggr,
                    displayMode = displayMode,
                    option = option
                )
            }
        ).show()
    }

    /**
     * Generates the main and sub screens together and then applies both with one fold task. The
     * main side is reset with display mode 2, giving whichScreen 16, and the sub side with mode 1,
     * giving 32. If the sub tasks are null, it returns with the main side already reset.
     */
    fun applyDualScreens(mainViewModelAggr: ViewModelAggregator, subViewModelAggr: ViewModelAggregator) {
        resetApplyState(0, 2, mainViewModelAggr)
        val mainDataGenTasks = createDataGenTasks(mainViewModelAggr) ?: return

        resetApplyState(0, 1, subViewModelAggr)
        val subDataGenTasks = createDataGenTasks(subViewModelAggr) ?: return

        val dualApplyTasks = createDualApplyTasks(mainViewModelAggr, subViewModelAggr)

        (mainViewModelAggr.activity as? ThemeEditActivity)?.showDialogAndRefreshHolders()
        ApplyThemeTimeUtil.setMainDataGenerateStart(System.currentTimeMillis())
        ApplyThemeTimeUtil.setSubDataGenerateStart(System.currentTimeMillis())
        // Only the main aggregator's activity is used to dispatch, and it must be a
        // ThemeEditActivity.
        LogUtils.info(TAG, "state go to DATA_GENERATING")
        (mainViewModelAggr.activity as ThemeEditActivity).getPipeline()?.dispatchState(
            EditionState.DATA_GENERATING,
            DataGenPipelineData(
                mainDataGenTasks = mainDataGenTasks,
                secondDataGenTasks = subDataGenTasks,
                onDataGenTaskFinish = { aggrViewModel: Any?, onAllDataGenLogicFinish: () -> Unit ->
                    (aggrViewModel as? ViewModelAggregator)?.let { DataGenFinishTask(it).onDataGenFinish(onAllDataGenLogicFinish) }
                },
                onAllDataGenLogicFinished = {
                    if (mainViewModelAggr.isGenerateDataEnd && subViewModelAggr.isGenerateDataEnd) {
                        ApplyThemeTimeUtil.setAllGenerateEnd(System.currentTimeMillis())
                        ApplyThemeTimeUtil.setApplyStart(System.currentTimeMillis())
                        LogUtils.info(TAG, "state go to APPLY")
                        (mainViewModelAggr.activity as ThemeEditActivity).getPipeline()?.dispatchState(
                            state = EditionState.APPLY,
                            context = ApplyPipelineData(dualApplyTasks) { }
                        )
                    }
                }
            )
        )
    }

    /**
     * Option 0 means no secondary-home step, and whichScreen follows the display mode only.
     */
    fun applySingleScreen(viewModelAggr: ViewModelAggregator, displayMode: Int) {
        startDataGeneration(0, displayMode, viewModelAggr)
    }

    /**
     * The crop result is not checked, so data generation starts whether or not anything was
     * stored.
     */
    fun applyFromViews(
        context: Context,
        viewModelAggr: ViewModelAggregator,
        displayMode: Int,
        wallpaperMainScreen: View?,
        homeMainWallpaper: View?,
        wallpaperSecondaryScreen: View?,
        homeSubWallpaper: View?
    ) {
        cropAndStoreWallpapers(
            context = context,
            viewModelAggr = viewModelAggr,
            wallpaperMainScreen = wallpaperMainScreen,
            wallpaperSecondaryScreen = wallpaperSecondaryScreen,
            homeMainWallpaper = homeMainWallpaper,
            homeSubWallpaper = homeSubWallpaper
        )
        startDataGeneration(0, displayMode, viewModelAggr)
    }

    /**
     * Assigns the crop outputs and matrices to the aggregator fields as given, so later data
     * generation and apply read the bitmap and matrix objects passed in here.
     */
    @Suppress("LongParameterList")
    fun storeCropResults(
        aggrViewModel: ViewModelAggregator,
        homeCropWallpaper: Bitmap,
        homeImageMatrix: MatrixUtil.MatrixEntity,
        lockCropWallpaper: Bitmap,
        lockImageMatrix: MatrixUtil.MatrixEntity,
        lockSecondImageMatrix: MatrixUtil.MatrixEntity,
        homeSecondImageMatrix: MatrixUtil.MatrixEntity,
        viewWidth: Int,
        viewHeight: Int,
        depthBitmap: Bitmap?
    ) {
        val vm = aggrViewModel
        vm.lockCropWallpaper = lockCropWallpaper
        vm.lockImageMatrix = lockImageMatrix
        vm.homeCropWallpaper = homeCropWallpaper
        vm.homeImageMatrix = homeImageMatrix
        vm.lockSecondImageMatrix = lockSecondImageMatrix
        vm.homeSecondImageMatrix = homeSecondImageMatrix
        // The view size is the main lock preview's size in pixels, stored next to matrices that
        // are already in full-screen pixels.
        vm.viewWidth = viewWidth
        vm.viewHeight = viewHeight
        vm.depthBitmap = depthBitmap
    }
}
