/*
 * Turns freehand-brush font settings into Typeface objects and stores user-picked font files in a
 * theme's font directory. A preset index in the style is resolved through
 * GraffitiFontTypeEditController's font list. Paths starting with /system/ are loaded as files,
 * and other paths are loaded from assets. A textStyle of -1 means the font comes from a theme
 * directory, chosen by screen and parent-theme rules. The typeface builders turn any exception
 * into Typeface.DEFAULT, and the file saver returns null on failure.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * File name of the theme's freehand font, used when the font is looked up under a theme id.
 */
const val FONT_NAME_FREEHAND_BRUSH = "font_freehand_brush"

/**
 * 获取自由画笔字体
 * @param style 自由画笔数据模型
 * @return 返回字体Typeface
 */
fun ViewModelAggregator.createFreehandTypeface(style: FreehandBrushstrokesStyle): Typeface {
    try {
        // textStyle 为 -1 时从主题目录加载字体文件
        if (style.textStyle != -1) {
            // An index outside the list throws, and the catch below returns Typeface.DEFAULT.
            val fontOption = GraffitiFontTypeEditController.getFontList()[style.textStyle]
            return if (fontOption.path.startsWith("/system/")) {
                Typeface.Builder(fontOption.path).build()
            } else {
                Typeface.Builder(context.assets, fontOption.path).build()
            }
        }
        // Starts with this aggregator's own theme id; the branches below may replace it.
        var id = resourceSaver.getThemeId()
        LogUtils.debug(
            "FontType",
            "ViewModelAggr.getExactTypeface id=${resourceSaver.getThemeId()}, isMainScreen=${isMainScreen()}, screenState=${screenState}, dataId=${themeData?.id}"
        )
        // On a screen that is not the main one, the id comes from the other screen's aggregator in
        // the registry; if there is none, the own id is kept.
        if (!isMainScreen()) {
            // 使用另一个屏幕的 ViewModelAggregator 中的主题 id
            val anotherViewModelAggr = ViewModelManagerRegistry.getViewModelAggr(this)
            anotherViewModelAggr?.resourceSaver?.let { resource ->
                LogUtils.debug(
                    "FontType",
                    "ViewModelAggr.getExactTypeface other viewModelAggr id=${resource.getThemeId()}, isMainScreen=${anotherViewModelAggr.isMainScreen()}, screenState=${anotherViewModelAggr.screenState}, dataId=${anotherViewModelAggr.themeData?.id}"
                )
                id = anotherViewModelAggr.resourceSaver.getThemeId()
            }
        } else if (DisplayUtils.isPadDevice()) {
            // 存在父主题时使用父主题 id
            themeData?.let { data ->
                if (data.parentThemeId != -1) {
                    id = data.parentThemeId
                    LogUtils.debug("FontType", "ViewModelAggr.getExactTypeface parent id=${data.parentThemeId}")
                }
            }
        }
        // An id of -1 means there is no theme directory to read, so the first preset font is used.
        if (id == -1) {
            //兜底，指定为系统的第一个字体
            return Typeface.Builder(
                GraffitiFontTypeEditController.getFontList()[0].path
            ).build()
        }
        val fontFile = File(with(ThemeResourceSaver) { resourceSaver.getContext().getThemeFontPath(id, FONT_NAME_FREEHAND_BRUSH) })
        if (fontFile.exists()) {
            return Typeface.Builder(fontFile).build()
        } else {
            LogUtils.warn("FontType", "ViewModelAggr.getExactTypeface font file not exists!")
            //兜底，指定为系统的第一个字体
            style.textStyle = 0
            style.themeStoreFontResId = ""
            return Typeface.Builder(
                GraffitiFontTypeEditController.getFontList()[0].path
            ).build()
        }
    } catch (e: Exception) {
        // This also catches failures thrown while building the typeface.
        LogUtils.error("FontType", "ThemeResourceSaver.getExactTypeface(): Exception: $e")
        return Typeface.DEFAULT
    }
}

/**
 * A style of -1 marks an absolute file path, which is loaded without the /system/ check.
 */
fun FontOption.createTypeface(context: Context): Typeface {
    try {
        if (style == -1) {
            return Typeface.Builder(path).build()
        }
        return if (path.startsWith("/system/")) {
            // 直接通过文件的绝对路径创建 Typeface
            Typeface.Builder(path).build()
        } else {
            // 通过 Assets 的相对路径创建 Typeface
            Typeface.Builder(context.assets, path).build()
        }
    } catch (e: Exception) {
        LogUtils.error("FontType", "FontType.getExactTypeface(): Exception: $e")
        return Typeface.DEFAULT
    }
}

/**
 * Copies the font behind fileUri to the theme font path for themeId and name, and returns that
 * path or null. masterId is only logged. The data is checked by building a Typeface from the
 * descriptor before anything is written.
 */
fun Context.saveThemeFontFile(
    themeId: Int,
    masterId: String,
    fileUri: String,
    name: String
): String? {
    LogUtils.debug(
        "FontType",
        "saveThemeFontFile themeId=${themeId} masterId=${masterId}, name=${name}, fileUri=${fileUri}"
    )
    // For name font_freehand_brush the copy goes first to font_freehand_brush_temp in the same
    // theme font directory.
    val tempPath: String = with(ThemeResourceSaver) { getThemeFontPath(
        themeId,
        "${name}_temp"
    ) }
    val fontPath = with(ThemeResourceSaver) { getThemeFontPath(themeId, name) }
    try {
        // Opened read-only; a failure to open throws and is turned into a null return by the
        // catch.
        val pdf = contentResolver.openFileDescriptor(Uri.parse(fileUri), "r")
        if (pdf == null) {
            LogUtils.error("FontType", "saveThemeFontFile pdf is null!")
            return null
        }
        // use closes the descriptor on every exit, including the early null return.
        pdf.use { file ->
            //校验通过URI拿到的文件是否能够创建自定义字体
            val typeface = Typeface.Builder(pdf.fileDescriptor).build()
            if (typeface == null) {
                LogUtils.error("FontType", "saveThemeFontFile typeface is null!")
                return null
            }
            //先写入临时文件，再重命名覆盖原字体文件
            FileInputStream(file.fileDescriptor).use { input ->
                FileOutputStream(File(tempPath)).use { output ->
                    input.copyTo(output)
                    //替换老的字体文件
                    LogUtils.debug(
                        "FontType",
                        "saveThemeFontFile path=${fontPath}" +
                            "  name:${File(tempPath).renameTo(File(fontPath))}"
                    )
                }
            }
        }
        // fontPath is returned once the copy block finishes, whatever the rename reported.
        return fontPath
    } catch (e: Exception) {
        LogUtils.error("FontType", "saveThemeFontFile failed! ${e.message}")
        return null
    }
}
