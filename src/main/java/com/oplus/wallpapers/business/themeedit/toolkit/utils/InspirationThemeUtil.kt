/*
 * Answers questions about an inspiration theme's home and lock wallpaper settings and resolves a
 * few clock resources and defaults. Most comparison methods take a stored theme ("mode") that may
 * be null and the theme being edited, and return false early on pad devices or when the stored
 * style is missing. The matrix variants first call the matching non-matrix check and then compare
 * the image matrix. The lock-screen checks also write false into the shared flag
 * ThemeDataUtils.isInspirationThemeSame whenever they fail, so callers can read that flag after a
 * series of checks.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.MatrixUtil
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.math.abs

object InspirationThemeUtil {
    /**
     * Returns false outright only when isRealmeBrand and isAnimationLevelAtLeast3 are both true;
     * otherwise support needs isInspirationThemeEnabled to be true and isKgZoomWallpaperDisabled
     * to be false.
     */
    @JvmStatic
    fun isInspirationThemeSupported(): Boolean =
        if (!DeviceUtils.isRealmeBrand() || !DeviceUtils.isAnimationLevelAtLeast3()) {
            GlideOptionsUtils.isInspirationThemeEnabled() && !AppFeatureUtil.isKgZoomWallpaperDisabled()
        } else {
            false
        }

    /**
     * Looks up the drawable whose name is stored in a string resource; Resources.getIdentifier
     * returns 0 when no drawable has that name, so callers get 0 rather than an exception.
     */
    @JvmStatic
    fun getAodClassicsClockDrawableId(context: Context): Int {
        val aodDrawableName = context.getString(R.string.aod_classics_clock)

        return context.resources.getIdentifier(
            aodDrawableName,
            "drawable",
            context.packageName
        )
    }

    @JvmStatic
    fun getAodInspirationClockDrawableId(context: Context): Int {
        // A brand value of 2 picks a different drawable name; every other brand value uses the
        // default name, and the lookup then works as in getAodClassicsClockDrawableId.
        var aodDrawableName = if (DeviceUtils.getBrandValue(context) == 2) {
            context.getString(R.string.aod_inspiration_one_oplus_clock)
        } else {
            context.getString(R.string.aod_inspiration_clock)
        }

        return context.resources.getIdentifier(
            aodDrawableName,
            "drawable",
            context.packageName
        )
    }

    @JvmStatic
    fun getAodFullClockDrawableId(context: Context): Int {
        // Same brand split as the inspiration clock: brand value 2 picks a different name, and any
        // other value picks the default.
        var aodDrawableName = if (DeviceUtils.getBrandValue(context) == 2) {
            context.getString(R.string.aod_full_oplus_clock_480)
        } else {
            context.getString(R.string.aod_full_clock_480)
        }

        return context.resources.getIdentifier(
            aodDrawableName,
            "drawable",
            context.packageName
        )
    }

    /**
     * Returns a fixed JSON object whose clockStyleConfig field holds a second JSON document as an
     * escaped string, next to a pkg field; brand value 2 gets clockStyle 2 plus extraMessageType
     * 2, and other brands get clockStyle 0 with no extraMessageType.
     */
    @JvmStatic
    fun getClockStyleConfigJson(context: Context): String {
        var mClockStyleConfig =
            if (DeviceUtils.getBrandValue(context) == 2) {
                "{\"clockStyleConfig\":\"{\\\"clockStyle\\\":2,\\\"coloringType\\\":1,\\\"primaryColor\\\":0,\\\"primaryColorDepthHSL\\\":[0.0,0.0,1.0],\\\"timeFamilyName\\\":\\\"sans-serif\\\",\\\"timeFontWeight\\\":600,\\\"extraMessageType\\\":2}\",\"pkg\":\"com.oplus.keyguard.clock.base\"}"
            } else {
                "{\"clockStyleConfig\":\"{\\\"clockStyle\\\":0,\\\"coloringType\\\":1,\\\"primaryColor\\\":0,\\\"primaryColorDepthHSL\\\":[0.0,0.0,1.0],\\\"timeFamilyName\\\":\\\"sans-serif\\\",\\\"timeFontWeight\\\":600}\",\"pkg\":\"com.oplus.keyguard.clock.base\"}"
            }
        return mClockStyleConfig
    }

    /**
     * 比较两个matrix矩阵是否近似相等
     *
     * @param matrix1s 矩阵字符串1
     * @param matrix2s 矩阵字符串2
     * @return true：相等，false：不相等
     */
    private fun isMatrixApproximatelyEqual(matrix1s: String?, matrix2s: String?): Boolean {
        // Each non-null input is replaced by the wallpaper1 part that
        // MatrixUtil.parseWallpaperMatrix extracts from it; null inputs stay null.
        var matrix1s = matrix1s
        var matrix2s = matrix2s
        if (matrix1s != null) {
            matrix1s = MatrixUtil.parseWallpaperMatrix(matrix1s).wallpaper1
        }
        if (matrix2s != null) {
            matrix2s = MatrixUtil.parseWallpaperMatrix(matrix2s).wallpaper1
        }
        // Gives the allowed difference per matrix value: the first six values must match within
        // 0.0001, and the last three have a tolerance of 0, so the loop skips them.
        val mCompareParams =
            floatArrayOf(0.0001f, 0.0001f, 0.0001f, 0.0001f, 0.0001f, 0.0001f, 0f, 0f, 0f)
        val valsOfMatrix1 = FloatArray(9)
        // If parseMatrix returns null, the array stays all zeros, and the values are compared as
        // zeros.
        MatrixUtil.parseMatrix(matrix1s)?.getValues(valsOfMatrix1)
        val valsOfMatrix2 = FloatArray(9)
        MatrixUtil.parseMatrix(matrix2s)?.getValues(valsOfMatrix2)
        for (index in valsOfMatrix1.indices) {
            if (mCompareParams[index] == 0f) {
                continue
            } else {
                // A value must differ by strictly less than the tolerance; for example, 1.00005
                // against 1.0 differs by 0.00005 and passes, while 1.0002 against 1.0 fails and
                // ends the loop with false.
                if (!(abs(valsOfMatrix1[index] - valsOfMatrix2[index]) < mCompareParams[index])) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * 判断桌面和锁屏的ui关联配置数据是否一致
     */
    @JvmStatic
    fun isDeskSameAsLock(data: InspirationThemeData?): Boolean {
        // A null data object or theme makes both styles null, and null-to-null comparisons below
        // count as equal.
        val homeStyle = data?.inspirationTheme?.homeWallpaperStyle
        val lockStyle = data?.inspirationTheme?.lockWallpaperStyle
        // These two flags are true when the home and lock values differ, so the return below needs
        // both to be false, that is, the blur params and effect material must be equal.
        val isHomeBlurParamsSame = homeStyle?.blurParams != lockStyle?.blurParams
        val isHomeEffectMaterialSame = homeStyle?.effectMaterial != lockStyle?.effectMaterial
        // A missing matrix is turned into an empty string before the approximate comparison.
        val homeWallpaperImageMatrix = homeStyle?.homeWallpaperImageMatrix ?: ""
        val lockWallpaperImageMatrix = lockStyle?.lockWallpaperImageMatrix ?: ""
        val isHomeWallpaperMatrixSame =
            isMatrixApproximatelyEqual(homeWallpaperImageMatrix, lockWallpaperImageMatrix)
        return if (!isHomeBlurParamsSame && !isHomeEffectMaterialSame && isHomeWallpaperMatrixSame) {
            LogUtils.d("InspirationThemeUtil", "isDeskSameAsLock true")
            true
        } else {
            LogUtils.d("InspirationThemeUtil", "isDeskSameAsLock false")
            false
        }
    }

    /**
     * Tells whether the stored and current home wallpaper come from the same source; the type is
     * compared first, and then type 3 is identified by component name and online id, while every
     * other type is identified by the wallpaper string.
     */
    @JvmStatic
    fun isHomeWallpaperSourceSame(
        modeInspirationThemeData: InspirationThemeData?,
        currentInspirationThemeData: InspirationThemeData
    ): Boolean {
        if (DisplayUtils.isPadDevice()) {
            return false
        }

        val oldData = modeInspirationThemeData?.inspirationTheme?.homeWallpaperStyle
        val newData = currentInspirationThemeData.inspirationTheme.homeWallpaperStyle
        // A missing stored style or a change of wallpaper type means the source differs, whatever
        // the other fields hold.
        if (oldData == null || oldData.homeWallpaperType != newData.homeWallpaperType) {
            return false
        }

        when (oldData.homeWallpaperType) {
            // For type 3, an empty stored component name always counts as a different source, even
            // when the current one is also empty.
            3 -> {
                if (oldData.homeWallpaperComponentName.isNotEmpty() &&
                    oldData.homeWallpaperComponentName == newData.homeWallpaperComponentName &&
                    oldData.homeWallpaperOnlineId == newData.homeWallpaperOnlineId
                ) {
                } else {
                    return false
                }
            }

            else -> {
                // The !! throws if no IThemeEditService is registered, and this only happens for
                // types other than 3.
                val service = ServiceProvider.getService(IThemeEditService::class.java)!!
                // Because && binds tighter than ||, this reads as (current is a live photo and the
                // playable-open flag changed) or the stored wallpaper is empty or the wallpaper
                // changed; for a non-live photo, a change in the open flag alone is ignored.
                if (service.isHomeLivePhoto(currentInspirationThemeData) &&
                    newData.playableMediaDBEntity.playableMediaIsOpen != oldData.playableMediaDBEntity.playableMediaIsOpen ||
                    oldData.homeWallpaper.isEmpty() || oldData.homeWallpaper != newData.homeWallpaper
                ) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Compares the home styling the user picked, not the image matrix; isHomeImageMatrixSame
     * builds on this result.
     */
    @JvmStatic
    fun isHomeThemeSame(
        modeInspirationThemeData: InspirationThemeData?,
        currentInspirationThemeData: InspirationThemeData
    ): Boolean {
        if (DisplayUtils.isPadDevice()) {
            return false
        }

        val oldStyle = modeInspirationThemeData?.inspirationTheme?.homeWallpaperStyle
        val newStyle = currentInspirationThemeData.inspirationTheme.homeWallpaperStyle
        if (oldStyle == null) {
            return false
        }

        // homeCheckBoxInitIndex must match first; index 1 compares only the start and end colors,
        // so wallpaper fields are ignored in that mode.
        return oldStyle.homeCheckBoxInitIndex == newStyle.homeCheckBoxInitIndex &&
                if (oldStyle.homeCheckBoxInitIndex == 1) {
                    oldStyle.startColor == newStyle.startColor && oldStyle.endColor == newStyle.endColor
                } else {
                    // Outside index 1, the stored wallpaper must be non-empty and the types and
                    // rotateSwitchEnable must match, and rotateSwitch itself is compared only when
                    // rotation is enabled; for example, both disabled with different rotateSwitch
                    // values still match.
                    oldStyle.homeWallpaper.isNotEmpty() &&
                            oldStyle.homeWallpaperType == newStyle.homeWallpaperType &&
                            (oldStyle.rotateSwitchEnable == newStyle.rotateSwitchEnable) &&
                            (!oldStyle.rotateSwitchEnable || oldStyle.rotateSwitch == newStyle.rotateSwitch) &&
                            when (oldStyle.homeWallpaperType) {
                                // Type 3 ignores the blur and effect settings and compares only
                                // the component name and online id; other types also need equal
                                // blurParams, effectMaterial and wallpaper.
                                3 -> {
                                    oldStyle.homeWallpaperComponentName == newStyle.homeWallpaperComponentName &&
                                            oldStyle.homeWallpaperOnlineId == newStyle.homeWallpaperOnlineId
                                }

                                else -> {
                                    oldStyle.blurParams == newStyle.blurParams &&
                                            oldStyle.effectMaterial == newStyle.effectMaterial &&
                                            (oldStyle.homeWallpaper == newStyle.homeWallpaper)
                                }
                            }
                }
    }

    @JvmStatic
    fun isHomeImageMatrixSame(
        modeInspirationThemeData: InspirationThemeData?,
        currentInspirationThemeData: InspirationThemeData,
    ): Boolean {
        if (DisplayUtils.isPadDevice()) {
            return false
        }

        val oldStyle = modeInspirationThemeData?.inspirationTheme?.homeWallpaperStyle
        val newStyle = currentInspirationThemeData.inspirationTheme.homeWallpaperStyle
        if (oldStyle == null) {
            return false
        }

        // In color mode (index 1) no matrix is involved, so the theme check alone decides;
        // otherwise the matrix strings must be exactly equal, with no tolerance as in
        // isMatrixApproximatelyEqual.
        return isHomeThemeSame(
            modeInspirationThemeData,
            currentInspirationThemeData
        ) && (oldStyle.homeCheckBoxInitIndex == 1 || oldStyle.homeWallpaperImageMatrix == newStyle.homeWallpaperImageMatrix)
    }

    /**
     * Suspends while the inspiration theme repository runs its query; the !! throws if no
     * IDataService is registered.
     */
    @JvmStatic
    suspend fun loadParentThemeData(context: Context, data: InspirationThemeData):
            InspirationThemeData? {
        // A positive parentThemeId is used as the lookup key; otherwise the theme's own id is
        // used, with 0 when that id is null. For example, parentThemeId 0 and id 15 query with 15.
        if (data.parentThemeId > 0) {
            val repo =
                ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
            return repo.getThemeDataByPid(data.parentThemeId)
        } else {
            val repo =
                ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo
            return repo.getThemeDataByPid(data.id ?: 0)
        }
    }

    @JvmStatic
    fun isLockInspirationThemeMatrixSame(
        modeInspirationThemeData: InspirationThemeData?,
        currentInspirationThemeData: InspirationThemeData
    ): Boolean {
        if (DisplayUtils.isPadDevice()) {
            return false
        }

        val curData = currentInspirationThemeData.inspirationTheme.lockWallpaperStyle
        val oldData = modeInspirationThemeData?.inspirationTheme?.lockWallpaperStyle

        // The full lock theme check runs first and may already have cleared the shared flag
        // itself.
        val isMatrixSame = if (!isLockInspirationThemeSame(
                modeInspirationThemeData,
                currentInspirationThemeData
            )
        ) {
            false
        } else if (oldData?.lockWallpaperType == 3) {
            true
        } else if (oldData == null) {
            false
        } else {
            // A null or empty stored matrix counts as different; otherwise
            // MatrixUtil.isMatrixConfigEqual decides.
            !oldData.lockWallpaperImageMatrix.isNullOrEmpty() &&
                    MatrixUtil.isMatrixConfigEqual(
                        oldData.lockWallpaperImageMatrix,
                        curData.lockWallpaperImageMatrix
                    )
        }
        // Only ever clears the shared flag and never sets it back to true, so one failed check
        // stays visible until other code resets it.
        if (!isMatrixSame) {
            ThemeDataUtils.isInspirationThemeSame = false
        }
        LogUtils.d("InspirationThemeUtil", "isLockInspirationThemeMatrixSame: $isMatrixSame")
        return isMatrixSame
    }

    @JvmStatic
    fun isLockInspirationThemeSame(
        modeInspirationThemeData: InspirationThemeData?,
        currentInspirationThemeData: InspirationThemeData
    ): Boolean {
        // The pad check returns false before any flag update, so on pads the shared flag is left
        // unchanged.
        val oldData = modeInspirationThemeData?.inspirationTheme?.lockWallpaperStyle

        if (DisplayUtils.isPadDevice()) {
            return false
        }

        if (oldData == null) {
            return false
        }

        val curData = currentInspirationThemeData.inspirationTheme.lockWallpaperStyle
        val isSame = (
            oldData.lockWallpaper.isNotEmpty() &&
                modeInspirationThemeData!!.inspirationTheme.lockWidget == currentInspirationThemeData.inspirationTheme.lockWidget &&
                oldData.lockWallpaperType == curData.lockWallpaperType &&
                oldData.backgroundStyle == curData.backgroundStyle &&
                oldData.blurParams == curData.blurParams &&
                oldData.effectMaterial == curData.effectMaterial &&
                oldData.isDepthRangeSwitchOn == curData.isDepthRangeSwitchOn &&
                when (oldData.lockWallpaperType) {
                    // As in the home checks, type 3 is matched by component name and online id,
                    // and other types by the lock wallpaper string.
                    3 -> {
                        oldData.lockWallpaperComponentName == curData.lockWallpaperComponentName &&
                            oldData.lockWallpaperOnlineId == curData.lockWallpaperOnlineId
                    }
                    else -> {
                        oldData.lockWallpaper == curData.lockWallpaper
                    }
                }
        )
        // Clears the shared flag on mismatch, just as isLockInspirationThemeMatrixSame does.
        if (!isSame) {
            ThemeDataUtils.isInspirationThemeSame = false
        }
        LogUtils.d("InspirationThemeUtil", "isLockInspirationThemeSame: $isSame")
        return isSame
    }

    /**
     * 背景风格
     */
    @JvmStatic
    fun isLockBackgroundStyleSame(
        modeInspirationThemeData: InspirationThemeData?,
        textureStyle: Int?,
        styleType: Int?,
        photoFrameFrontMask: String?
    ): Boolean {
        // Compares the stored lock background style against values passed in by the caller, not
        // against a second theme object.
        if (DisplayUtils.isPadDevice()) {
            return false
        }

        val oldStyle = modeInspirationThemeData?.inspirationTheme?.lockWallpaperStyle
        val oldBackgroundStyle = oldStyle?.backgroundStyle
        // A stored style without a backgroundStyle always returns false, even when all three
        // arguments are null; when it exists, the nullable arguments compare by equality, so null
        // equals only null.
        if (oldBackgroundStyle != null) {
            if (oldBackgroundStyle.photoFrameFrontMask != photoFrameFrontMask) {
                return false
            }
            return oldBackgroundStyle.textureStyle == textureStyle &&
                    oldBackgroundStyle.styleType == styleType
        }
        return false
    }

    /**
     * 锁屏图片基准矩阵
     */
    @JvmStatic
    fun isLockWallpaperMatrixSame(
        modeInspirationThemeData: InspirationThemeData?,
        currentInspirationThemeData: InspirationThemeData
    ): Boolean {
        if (DisplayUtils.isPadDevice()) {
            return false
        }

        val oldStyle = modeInspirationThemeData?.inspirationTheme?.lockWallpaperStyle
        val newStyle = currentInspirationThemeData.inspirationTheme.lockWallpaperStyle

        if (oldStyle == null) {
            return false
        }

        // Needs the same wallpaper source, plus a non-empty stored matrix that
        // MatrixUtil.isMatrixConfigEqual accepts; unlike isLockInspirationThemeMatrixSame, type 3
        // is not exempt from the matrix check, and no shared flag is touched.
        return isLockWallpaperSame(
            modeInspirationThemeData,
            currentInspirationThemeData
        ) &&
                oldStyle.lockWallpaperImageMatrix.isNotEmpty() &&
                MatrixUtil.isMatrixConfigEqual(
                    oldStyle.lockWallpaperImageMatrix,
                    newStyle.lockWallpaperImageMatrix
                )
    }

    @JvmStatic
    fun isLockWallpaperSame(
        modeInspirationThemeData: InspirationThemeData?,
        currentInspirationThemeData: InspirationThemeData
    ): Boolean {
        if (DisplayUtils.isPadDevice()) {
            return false
        }

        val oldStyle = modeInspirationThemeData?.inspirationTheme?.lockWallpaperStyle
        val newStyle = currentInspirationThemeData.inspirationTheme.lockWallpaperStyle

        if (oldStyle == null) {
            return false
        }

        // The lock-screen twin of isHomeWallpaperSourceSame, with the same type-3 rule that an
        // empty component name fails.
        return oldStyle.lockWallpaperType == newStyle.lockWallpaperType &&
                when (oldStyle.lockWallpaperType) {
                    3 -> {
                        oldStyle.lockWallpaperComponentName.isNotEmpty() &&
                                oldStyle.lockWallpaperComponentName == newStyle.lockWallpaperComponentName &&
                                oldStyle.lockWallpaperOnlineId == newStyle.lockWallpaperOnlineId
                    }

                    else -> {
                        val service = ServiceProvider.getService(IThemeEditService::class.java)!!
                        // The grouping is the same as in the home version: a changed playable-open
                        // flag fails only when the current lock wallpaper is a live photo, and an
                        // empty or changed lock wallpaper always fails.
                        if (service.isLockLivePhoto(currentInspirationThemeData) &&
                            newStyle.playableMediaDBEntity.playableMediaIsOpen != oldStyle.playableMediaDBEntity.playableMediaIsOpen ||
                            oldStyle.lockWallpaper.isEmpty() || oldStyle.lockWallpaper != newStyle.lockWallpaper
                        ) {
                            false
                        } else {
                            true
                        }
                    }
                }
    }
}
