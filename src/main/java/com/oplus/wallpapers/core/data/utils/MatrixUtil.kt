/*
 * Converts wallpaper image matrices to and from a compact text config, so a crop made at one size
 * can be re-applied at another. matrixToScaledString normalizes a matrix to a fixed 480×480 frame.
 * The two build…Config methods pack two such strings plus the app's version code into
 * "key=value;…" form, and calculateDisplayMatrix produces one normalized string.
 * parseWallpaperMatrix unpacks a config and buildScaledMatrix scales it back out. Four in-memory
 * config strings on the object are written by the setters, cleared by clearMatrixConfigs and read
 * by applyStoredMatrix, so a config must be set first for applyStoredMatrix to use it.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import android.graphics.Matrix
import android.widget.ImageView
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.model.AllDisplaySize
import com.oplus.wallpapers.rely.utils.DisplayUtil
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.content.pm.ApplicationInfo
import kotlin.math.abs

object MatrixUtil {
    const val MATRIX_ARRAY_SIZE = 9
    const val MATRIX_ACCURACY = 0.0001f
    private const val TAG = "MatrixUtil"
    /**
     * Process-wide configs held on the singleton: null and "" both mean no config, because
     * applyStoredMatrix tests isNullOrEmpty while clearMatrixConfigs stores null.
     */
    private var lockMatrixConfig: String? = ""
    private var desktopMatrixConfig: String? = ""
    private var mainScreenMatrixConfig: String? = ""
    private var subScreenMatrixConfig: String? = ""

    /**
     * Pairs a matrix with the width and height it was measured against, so matrixToScaledString
     * can normalize it without a live ImageView.
     */
    data class MatrixEntity(val matrix: Matrix, val matrixWith: Int, val matrixHeight: Int)

    /**
     * Parsed form of a config string: a missing key stays null, and a missing version stays -1,
     * which sends buildScaledMatrix to its older scaling branch.
     */
    data class WallpaperMatrix(
        val wallpaper1: String? = null,
        val wallpaper2: String? = null,
        val version: Long = -1L
    )

    /**
     * Compares both wallpaper matrices of two config strings within a tolerance and ignores
     * version; if either side lacks wallpaper1 or wallpaper2 the result is false.
     */
    @JvmStatic
    fun isMatrixConfigEqual(configA: String, configB: String): Boolean {
        val parsedA = parseWallpaperMatrix(configA)
        val parsedB = parseWallpaperMatrix(configB)
        val isWallpaper1Equal = isWithinMatrixBias(parsedA.wallpaper1, parsedB.wallpaper1)
        return isWallpaper1Equal && isWithinMatrixBias(parsedA.wallpaper2, parsedB.wallpaper2)
    }

    @JvmStatic
    private fun isWithinMatrixBias(matrixStr1: String?, matrixStr2: String?): Boolean {
        LogUtils.i(TAG, "calculateMatricesBias, numbers1=$matrixStr1, numbers2=$matrixStr2")
        if (matrixStr1 == null || matrixStr2 == null) return false

        val numbers1 = matrixStr1.split(",").map { it.toFloat() }.toFloatArray()
        val numbers2 = matrixStr2.split(",").map { it.toFloat() }.toFloatArray()
        // The tolerance is absolute per element: values of 1.0 and 2.5 differ by 1.5 and match,
        // while a difference of 3 fails; a non-numeric element throws NumberFormatException from
        // toFloat.
        for (i in numbers1.indices) {
            // 每个元素相差2以内判断一致
            if (abs(numbers1[i] - numbers2[i]) > 2f) {
                LogUtils.i(TAG, "calculateMatricesBias false: i=$i")
                return false
            }
        }
        return true
    }

    /**
     * 清除所有matrix内存配置
     */
    @JvmStatic
    fun clearMatrixConfigs() {
        setMatrixConfig(null, true)
        setMatrixConfig(null, false)
        setScreenMatrixConfig(null, true)
        setScreenMatrixConfig(null, false)
    }

    /**
     * 根据屏幕尺寸映射matrix参数
     */
    @JvmStatic
    fun applyStoredMatrix(
        originMatrix: Matrix,
        displaySize: Triple<Int, Int, Int>,
        densityDpi: Int,
        isMainScreen: Boolean,
        isDesktop: Boolean
    ): Matrix? {
        // 如果无折叠屏设备只有主屏则无需适配
        if (!DisplayUtils.isFoldOnlyDevice()) return originMatrix

        var newMatrix: Matrix? = originMatrix
        // When isMainScreen is true the main-screen config is chosen whatever isDesktop is;
        // otherwise isDesktop picks the desktop or the lock config.
        val configStr = if (isMainScreen) {
            if (isMainScreen) mainScreenMatrixConfig else subScreenMatrixConfig
        } else {
            if (isDesktop) desktopMatrixConfig else lockMatrixConfig
        }
        // Only wallpaper1 of the stored config is used, with displaySize.second and third as
        // target width and height and densityDpi as the renderWidth for older configs. The result
        // is null if wallpaper1 is absent or does not hold nine values; with no config the
        // original matrix is returned.
        if (!configStr.isNullOrEmpty()) {
            val parsedMatrix = parseWallpaperMatrix(configStr)
            newMatrix = buildScaledMatrix(
                parsedMatrix.wallpaper1,
                displaySize.second,
                displaySize.third,
                densityDpi,
                parsedMatrix.version
            )
        }
        LogUtils.i(TAG, "matrix=$originMatrix newMatrix=$newMatrix")
        return newMatrix
    }

    /**
     * 设置matrix内存配置
     */
    @JvmStatic
    fun setMatrixConfig(matrixConfig: String?, isDesktop: Boolean) {
        if (isDesktop) desktopMatrixConfig = matrixConfig else lockMatrixConfig = matrixConfig
    }

    /**
     * 设置主屏和副屏的matrix内存配置
     */
    @JvmStatic
    fun setScreenMatrixConfig(matrixConfig: String?, isMainScreen: Boolean) {
        if (isMainScreen) mainScreenMatrixConfig = matrixConfig else subScreenMatrixConfig = matrixConfig
    }

    /**
     * @param matrix ImageView.imageMatrix
     * @param matrixWith 原图宽
     * @param matrixHeight 原图高
     * @return 对原图进行像素大小标准化缩放至[renderSize]宽高并转换为强制在列表显示宽高后的偏移、缩放系数String集.Unit:像素
     */
    @JvmStatic
    fun matrixToScaledString(matrix: Matrix, matrixWith: Int, matrixHeight: Int): String {
        // Works on a copy so the caller's matrix, often a live ImageView.imageMatrix, is not
        // changed.
        val scaledMatrix = Matrix(matrix)
        val renderSize = 480 //图片强制渲染宽高
        val scaleWidth = if (matrixWith > 0) matrixWith else renderSize
        val scaleHeight = if (matrixHeight > 0) matrixHeight else renderSize
        // postScale also multiplies the translations: for a 1080×2400 view the factors are
        // 480/1080≈0.444 and 0.2, so an MTRANS_X of -540 becomes -240. A non-positive size falls
        // back to 480, giving factor 1 on that axis.
        scaledMatrix.postScale(renderSize / scaleWidth.toFloat(), renderSize / scaleHeight.toFloat()) //将缩略图宽高拉伸至标准宽高后提取scale
        val value = FloatArray(MATRIX_ARRAY_SIZE)
        scaledMatrix.getValues(value)
        val separator = ","
        // Values follow Matrix.getValues order, so buildScaledMatrix and parseMatrix accept
        // exactly these nine numbers.
        val matrixString = value.joinToString(separator = separator) // 使用逗号拼接9个元素
        LogUtils.i(TAG, "matrix=$matrix matrixWith= $matrixWith, matrixHeight=$matrixHeight, matrixString=$matrixString")
        return matrixString
    }

    /**
     * 解析壁纸的偏移和缩放参数
     */
    @JvmStatic
    fun parseWallpaperMatrix(matrixConfig: String): WallpaperMatrix {
        // A string with no ';' yields defaults, so a config holding a single key is treated as
        // absent.
        if (matrixConfig.isEmpty()) {
            LogUtils.i(TAG, "getWallpaperMatrix no parameters, lockWallpaperImageMatrix=$matrixConfig")
            return WallpaperMatrix()
        }
        if (!matrixConfig.contains(";")) {
            return WallpaperMatrix()
        }
        // Items without exactly one '=' are dropped and a repeated key keeps its last value. For
        // example, "wallpaper1=…;version=7" gives wallpaper2 null and version 7, while a
        // non-numeric version throws NumberFormatException.
        return matrixConfig.split(";")
            .map { it.split("=") }
            .filter { keyValue -> keyValue.size == 2 } // 过滤掉无效格式的项
            .associate { keyValue -> keyValue[0] to keyValue[1] } // 转换为Map
            .let { configMap ->
                WallpaperMatrix(
                    wallpaper1 = configMap["wallpaper1"],
                    wallpaper2 = configMap["wallpaper2"],
                    version = if (configMap["version"] == null) -1L else configMap["version"]!!.toLong()
                )
            }
    }

    /**
     * Reverses matrixToScaledString; returns null when the string is absent or does not split into
     * nine parts.
     */
    @JvmStatic
    fun buildScaledMatrix(matrixStr: String?, matrixWith: Int, matrixHeight: Int, renderWidth: Int, version: Long?): Matrix? {
        val matrix = Matrix()
        val matrixSplit = matrixStr?.split(",")
        if (matrixSplit == null || matrixSplit.size != MATRIX_ARRAY_SIZE) return null
        val values = matrixSplit.map { it.toFloat() }.toFloatArray()
        matrix.setValues(values)
        val renderSize = 480 //图片强制渲染宽高
        // From this version on, each axis is scaled back by its own target size over 480: a
        // 1080×2400 target gives factors 2.25 and 5.0. A null or default -1 version takes the else
        // branch.
        if (version != null && version >= 15050014L) {
            val scaleWidth = if (matrixWith > 0) matrixWith else renderSize
            val scaleHeight = if (matrixHeight > 0) matrixHeight else renderSize
            matrix.postScale(scaleWidth / renderSize.toFloat(), scaleHeight / renderSize.toFloat()) //将缩略列表image view渲染宽高拉伸至当前壁纸渲染宽高
        } else {
            // The older branch scales both axes by renderWidth/480, since renderHeight is taken
            // from renderWidth: 480 gives 1.0 and 720 gives 1.5, and a non-positive value falls
            // back to 480.
            val renderWidth = if (renderWidth > 0) renderWidth else renderSize
            val renderHeight = if (renderWidth > 0) renderWidth else renderSize
            matrix.postScale(
                renderWidth / renderSize.toFloat(),
                renderHeight / renderSize.toFloat()
            ) //宽高均按renderWidth拉伸
        }
        LogUtils.i(
            TAG,
            "入参matrix=" + matrixStr + " matrixWith= " + matrixWith + ",matrixHeight=" + matrixHeight
        )
        LogUtils.i(TAG, "出参matrix=$matrix")
        return matrix
    }

    /**
     * 将matrixStr数字取出填充到Matrix并返回
     */
    @JvmStatic
    fun parseMatrix(matrixStr: String?): Matrix? {
        // Same parsing as buildScaledMatrix but with no rescaling: returns the raw values, or null
        // on an absent string or a wrong count.
        val matrix = Matrix()
        val matrixSplit = matrixStr?.split(",")?.toMutableList()
        if (matrixSplit == null || matrixSplit.size != MATRIX_ARRAY_SIZE) return null
        val values = matrixSplit.map { it.toFloat() }.toFloatArray()
        matrix.setValues(values)
        LogUtils.i(TAG, "出参matrix=$matrix")
        return matrix
    }

    /**
     * ImageView转换Map<String,String>规则集合（双屏锁屏）
     * "wallpaper1" → Matrix.MSCALE_X,Matrix.MSKEW_X,Matrix.MTRANS_X,Matrix.MSKEW_Y,Matrix.MSCALE_Y,Matrix.MTRANS_Y,Matrix.MPERSP_0,Matrix.MPERSP_1,Matrix.MPERSP_2
     * "wallpaper2" → Matrix.MSCALE_X,Matrix.MSKEW_X,Matrix.MTRANS_X,Matrix.MSKEW_Y,Matrix.MSCALE_Y,Matrix.MTRANS_Y,Matrix.MPERSP_0,Matrix.MPERSP_1,Matrix.MPERSP_2
     * "version" → "对应APP版本号"
     */
    @JvmStatic
    fun buildWallpaperMatrixConfig(wallpaperView: ImageView, wallpaperView2: ImageView): String {
        LogUtils.i(TAG, "${wallpaperView.resources.displayMetrics.densityDpi}  ${wallpaperView.width}   ${wallpaperView.height}   当前屏幕 matrix1 = ${wallpaperView.imageMatrix}  matrix2 =${wallpaperView2.imageMatrix}")
        // A view that is not yet laid out reports width and height 0, so its matrix is stored with
        // factor 1 rather than normalized.
        val matrix1 = wallpaperView.imageMatrix
        val wallpaper1 = matrixToScaledString(matrix1, wallpaperView.width, wallpaperView.height)
        val matrix2 = wallpaperView2.imageMatrix
        val wallpaper2 = matrixToScaledString(matrix2, wallpaperView2.width, wallpaperView2.height)
        // mapOf keeps insertion order, so the output is always
        // "wallpaper1=…;wallpaper2=…;version=…". The float texts contain neither ';' nor '=', so
        // parseWallpaperMatrix reads the result back.
        val configEntries = mapOf(
            "wallpaper1" to wallpaper1,
            "wallpaper2" to wallpaper2,
            "version" to ApplicationInfo(AbsWallpapersApp.instance.applicationInfo).longVersionCode.toString()
        )
        return configEntries.entries.joinToString(";") { entry -> "${entry.key}=${entry.value}" }
    }

    /**
     * MatrixEntity转换Map<String,String>规则集合（双屏锁屏）
     * "wallpaper1" → Matrix.MSCALE_X,Matrix.MSKEW_X,Matrix.MTRANS_X,Matrix.MSKEW_Y,Matrix.MSCALE_Y,Matrix.MTRANS_Y,Matrix.MPERSP_0,Matrix.MPERSP_1,Matrix.MPERSP_2
     * "wallpaper2" → Matrix.MSCALE_X,Matrix.MSKEW_X,Matrix.MTRANS_X,Matrix.MSKEW_Y,Matrix.MSCALE_Y,Matrix.MTRANS_Y,Matrix.MPERSP_0,Matrix.MPERSP_1,Matrix.MPERSP_2
     * "version" → "对应APP版本号"
     */
    @JvmStatic
    fun buildMatrixConfigFromEntities(entity1: MatrixEntity, entity2: MatrixEntity): String {
        LogUtils.i(TAG, "其它屏幕 matrix1 = $entity1  matrix2 =$entity2")
        // Same output format as buildWallpaperMatrixConfig, but each size comes from the entity
        // instead of a view.
        val wallpaper1 = matrixToScaledString(entity1.matrix, entity1.matrixWith, entity1.matrixHeight)
        val wallpaper2 = matrixToScaledString(entity2.matrix, entity2.matrixWith, entity2.matrixHeight)
        val configEntries = mapOf(
            "wallpaper1" to wallpaper1,
            "wallpaper2" to wallpaper2,
            "version" to ApplicationInfo(AbsWallpapersApp.instance.applicationInfo).longVersionCode.toString()
        )
        return configEntries.entries.joinToString(";") { entry -> "${entry.key}=${entry.value}" }
    }

    /**
     * Computes a center-crop matrix for an image of the given size on the chosen screen and
     * returns it as one normalized nine-value string, not a full config.
     */
    fun calculateDisplayMatrix(context: Context, matrixWidth: Int, matrixHeight: Int, isMainScreen: Boolean): String {
        val matrix = Matrix()
        val allDisplaySize: AllDisplaySize = DisplayUtil.getDisplaySize(context)
        // On a device that is not fold-only, the main screen's sizes are used: portrait (short
        // side as width) for the main screen, landscape otherwise. On a fold-only device, the main
        // or secondary screen is used in portrait.
        var displayWidth = if (!DisplayUtils.isFoldOnlyDevice()) {
            if (!isMainScreen) allDisplaySize.mainScreenWidth.coerceAtLeast(allDisplaySize.mainScreenHeight).toInt()
            else allDisplaySize.mainScreenWidth.coerceAtMost(allDisplaySize.mainScreenHeight).toInt()
        } else {
            if (isMainScreen) allDisplaySize.mainScreenWidth.coerceAtMost(allDisplaySize.mainScreenHeight).toInt()
            else allDisplaySize.secondaryScreenWidth.coerceAtMost(allDisplaySize.secondaryScreenHeight).toInt()
        }
        var displayHeight = if (!DisplayUtils.isFoldOnlyDevice()) {
            if (!isMainScreen) allDisplaySize.mainScreenWidth.coerceAtMost(allDisplaySize.mainScreenHeight).toInt()
            else allDisplaySize.mainScreenWidth.coerceAtLeast(allDisplaySize.mainScreenHeight).toInt()
        } else {
            if (isMainScreen) allDisplaySize.mainScreenWidth.coerceAtLeast(allDisplaySize.mainScreenHeight).toInt()
            else allDisplaySize.secondaryScreenWidth.coerceAtLeast(allDisplaySize.secondaryScreenHeight).toInt()
        }
        var translateX = 0f
        var translateY = 0f
        var scale: Float
        // 图片的宽高比大于显示屏的宽高比时
        if (matrixWidth * displayHeight > displayWidth * matrixHeight) {
            scale = displayHeight / matrixHeight.toFloat()
            translateX = (displayWidth - matrixWidth * scale) * 0.5f
        } else {
            scale = displayWidth / matrixWidth.toFloat()
            translateY = (displayHeight - matrixHeight * scale) * 0.5f
        }
        matrix.setScale(scale, scale)
        matrix.postTranslate(Math.round(translateX).toFloat(), Math.round(translateY).toFloat())
        // Normalized against the display size, so buildScaledMatrix with that same size restores
        // this matrix.
        return matrixToScaledString(matrix, displayWidth, displayHeight)
    }
}
