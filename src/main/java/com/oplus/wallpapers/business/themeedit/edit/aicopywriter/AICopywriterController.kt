/*
 * Prepares an image for the AI copywriter request by scaling the bitmap down, compressing it to a
 * WebP file in the cache directory and reading that file back as Base64. It also picks a font
 * position for a returned style, maps a Locale to a language code, writes the AI result into a
 * GraffitiTextView and its FreehandBrushstrokesStyle, and builds a retry/close dialog. The
 * companion fields are shared by every instance. Because lastUsedFonts lives there, consecutive
 * getPositionByStyle calls from any instance avoid repeating the previous pick when the style
 * allows another.
 */
package com.oplus.wallpapers.business.themeedit.edit.aicopywriter

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Paint
import android.util.Base64
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.base.view.GraffitiTextView
import com.oplus.wallpapers.core.data.model.themes.FreehandBrushstrokesStyle
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlin.random.Random

/**
 * @desc: AICopywriterController provides control methods for AI copywriter functionality.
 */
class AICopywriterController {
    /**
     * State here is process-wide and mutable from outside, so every controller instance reads and
     * writes the same flags.
     */
    companion object {
        var isAICopyWriterProcess = false
        /**
         * Written by setLastResultText: true when the text was cleared from the view instead of
         * being shown directly.
         */
        var isInBackgroundGenerated = false
        var isBottomAlertDialogShow = false

        /**
         * Result length, counted after line breaks are inserted, at or below which
         * setFirstAiCopyWriter(true) is called.
         */
        private const val SIZE_AUTO_LENGTH = 4
        /**
         * Text size used when a full-width comma appears within the first five characters of the
         * result.
         */
        private const val SIZE_FOUR_CHAR = 48f

        private const val POSITION_ZERO = 0
        private const val POSITION_ONE = 1
        private const val POSITION_TWO = 2
        private const val POSITION_THREE = 3
        private const val POSITION_FOUR = 4
        private const val POSITION_FIVE = 5
        /**
         * Starts at 0, so the first call for a style whose list contains position 0 will not pick
         * it.
         */
        private var lastUsedFonts = 0
    }
    //回显字体/字号的风格
    private val styles = arrayOf("引经据典", "文艺清新", "温暖治愈", "智慧哲理", "励志向上")
    //英文版字号风格翻译
    private val styleTranslations = arrayOf("Quotation", "Artistic", "Happiness", "Wisdom", "Encouragement")
    //风格选择与字体对应关系
    private val styleToPositionMap: Map<String, List<Int>> = mapOf(
        styles[0] to listOf(POSITION_ZERO, POSITION_ONE),
        styles[1] to listOf(POSITION_THREE, POSITION_FOUR),
        styles[2] to listOf(POSITION_THREE, POSITION_FIVE),
        styles[3] to listOf(POSITION_TWO, POSITION_FOUR),
        styles[4] to listOf(POSITION_ONE, POSITION_TWO)
    )
    /**
     * Translates English style names to the Chinese keys so both language modes share
     * styleToPositionMap.
     */
    private val styleEngToChiMap: Map<String, String> = mapOf(
        styleTranslations[0] to styles[0],
        styleTranslations[1] to styles[1],
        styleTranslations[2] to styles[2],
        styleTranslations[3] to styles[3],
        styleTranslations[4] to styles[4]
    )

    /**
     * @desc bitmap转webp，默认质量50，文件名 image.webp
     */
    private fun bitmapToWebP(context: Context, bitmap: Bitmap, quality: Int = 50): String {
        // Scaling happens before compression, so the encoded payload is bounded by resize's
        // limits.
        val newBmap = resize(bitmap)
        val stream = ByteArrayOutputStream()
        newBmap.compress(Bitmap.CompressFormat.WEBP, quality, stream)
        val byteArray = stream.toByteArray()

        // 获取缓存目录
        val cacheDir = context.cacheDir
        // The fixed name means each call overwrites the file written by the previous one.
        val fileName = "image.webp"
        val file = File(cacheDir, fileName)

        val fos = FileOutputStream(file)
        fos.write(byteArray)
        fos.flush()
        fos.close()

        return file.absolutePath // 返回文件的绝对路径
    }

    /**
     * 等比缩放Bitmap,限定尺寸
     */
    private fun resize(image: Bitmap): Bitmap {
       val height = image.height
        val width = image.width
        // Limits depend on orientation: landscape caps at 1280 wide by 960 high, while portrait
        // and square images cap at 960 wide by 1280 high.
        val maxHeight = if (height < width) 960 else 1280
        val maxWidth = if (height < width) 1280 else 960
        return if (height > maxHeight || width > maxWidth) {
            // The side with the larger overflow ratio is pinned to its limit. For 3000x2000, the
            // ratios are 2000/960≈2.08 and 3000/1280≈2.34, so the width becomes 1280 and the
            // height becomes 2000*1280/3000≈853.
            if (height.toFloat() / maxHeight < width.toFloat() / maxWidth) { //宽超出的比例更大，以宽为基准
                Bitmap.createScaledBitmap(image, maxWidth,  height.toFloat().times(maxWidth.toFloat().div(width)).toInt(), true)
            } else {
                Bitmap.createScaledBitmap(image, width.toFloat().times(maxHeight.toFloat().div(height)).toInt(), maxHeight, true)
            }
        } else {
            // 尺寸符合要求，不需要缩放
            image
        }
    }

    /**
     * @desc webp文件中读取，然后转Base64
     * @param webPFilePath webp文件路径
     */
    private fun webPToBase64(webPFilePath: String): String {
        val bytes = File(webPFilePath).readBytes()
        // NO_WRAP keeps the Base64 output on one line without inserted newlines.
        return Base64.encodeToString(bytes, Base64.NO_WRAP) // 转换为 Base64 编码
    }
    /**
     * @desc 图片转Base64，图片压缩成webp格式
     * @param bitmap 图片
     */
    fun bitmapToBase64(context: Context, bitmap: Bitmap): String {
        // Round trip: resize, WebP into the cache file, then the file bytes to Base64.
        return webPToBase64(bitmapToWebP(context, bitmap))
    }

    /**
     * Returns 0 for an unknown style without updating lastUsedFonts.
     */
    fun getPositionByStyle(style: String): Int {

        // When the flag is true the style is looked up as given; otherwise it is first translated
        // from its English name.
        val positions: List<Int> = if (DeviceUtils.isEnabledByDefault()) {
            styleToPositionMap[style] ?: return 0
        } else {
            styleToPositionMap[styleEngToChiMap[style]] ?: return 0
        }
        // 去掉 lastUsedFonts，获取可用字体
        val availablePositions = positions.filter { it != lastUsedFonts }

        // 如果可用字体为空，则直接在全部字体中选择
        val nextFont = when {
            //正常情况，在可用字体中选择
            availablePositions.isNotEmpty() -> availablePositions[Random.nextInt(availablePositions.size)]
            //备用，在全部字体中选择
            else -> positions[Random.nextInt(positions.size)]
        }

        LogUtils.d("AICopywriterController", "nextFont= $nextFont")
        // Remembered so the next call, from any instance, avoids this position.
        lastUsedFonts = nextFont

        return nextFont
    }

    /**
     * @desc 获取系统语言Code
     * @param locale 系统当前语言
     * @return String Code
     */
    fun getSystemLanguage(locale: Locale): String {
        // Traditional Chinese tags containing "Hant" map to "zh-td", other Chinese maps to "zh",
        // and es-MX maps to "es-mex". Anything else keeps only its language, so en-GB becomes
        // "en".
        return if (locale.language == "zh") {
            val currentLocaleStr = locale.toLanguageTag()
            if (currentLocaleStr.contains("Hant")) {
                "zh-td"
            } else {
                locale.language
            }
        } else if (locale.language == "es" && locale.country == "MX") {
            "es-mex"
        } else {
            locale.language
        }
    }

    /**
     * @desc 设置AI文本内容
     * @param textView 显示文字的View
     * @param lastResult AI文本内容
     * @param needRefresh 是否需要刷新
     * @param freehandBrushstrokesStyle Ai文本样式
     * @param activity 主页面
     */
    fun setLastResultText(
        textView: GraffitiTextView?,
        lastResult: String?,
        needRefresh: Boolean,
        freehandBrushstrokesStyle: FreehandBrushstrokesStyle,
        activity: ThemeEditActivity?
    ) {
        //检验
        if (lastResult.isNullOrEmpty()) {
            // Returns before touching the view or the style object.
            LogUtils.d("AICopywriterController", "setLastResultText: lastResult is null!")
            return
        }
        //适用新老规则更换逗号
        val newStr = if (DeviceUtils.isEnabledByDefault()) {
            //中文版规则
            lastResult.replace("，", "\n")
        } else {
            //英文版规则
            lastResult.replace(Regex("[,:;]"), "\n").replace(".", "")
                    }
        // A null view returns here, so the style object is left unchanged.
        if (textView == null) {
            return
        }
        textView.apply {
            // Searched in the original result, because newStr has had its commas replaced. For
            // example, "春风十里，不如你" has its comma at index 4, so the size is 48f.
            val indexOfSpecialChar = lastResult.indexOf("，")
            val fontSize = if ((DeviceUtils.isEnabledByDefault()) && (indexOfSpecialChar >= 0 && indexOfSpecialChar < 5) ) {
                SIZE_FOUR_CHAR
            } else {
                getMaxTextSize()
            }

            // The style object receives the same size and text as the view, so it stays consistent
            // with what is applied.
            freehandBrushstrokesStyle.textSize = fontSize
            freehandBrushstrokesStyle.textContent = newStr
            setTextSize(fontSize, false)
            // The second argument is 0 for text longer than two characters and 1 otherwise.
            setTextAlignmentMode(
                Paint.Align.CENTER,
                if (newStr.length > 2) 0 else 1,
                false
            )
            if (needRefresh) {
                visibility = View.VISIBLE
                // Visible but nearly transparent when a refresh is requested.
                alpha = 0.01f
            }
        }
        LogUtils.d("DefaultDesktopTemplate", "setLastResultText, needRefresh=$needRefresh, text=$newStr")
        // While the activity's scroll is not suspended, the view is cleared and the flag records
        // that the text exists only in the style object. Otherwise the text is set directly and
        // the flag reset.
        if (activity != null && !activity.isScrollSuspended()) {
            textView.clearText()
            isInBackgroundGenerated = true
        } else {
            isInBackgroundGenerated = false
            textView.setText(newStr)
        }
        textView.apply {
            if (newStr.length <= SIZE_AUTO_LENGTH) {
                setFirstAiCopyWriter(true)
            }
        }
    }

    /**
     *
     * 显示弹窗
     * @param context  上下文
     * @param messageResId 显示文案的id
     * @param negativeClick 确定按钮响应
     * @param neutralClick 取消按钮响应，默认不处理
     */
    fun showDialog(
        context: Context,
        messageResId: Int,
        negativeClick: DialogInterface.OnClickListener?,
        neutralClick: DialogInterface.OnClickListener? = null
    ): AlertDialog {
        val builder = COUIAlertDialogBuilder(context).apply {
            H(false)
        }
        // The message resource is used as the title. The positive "try again" button runs
        // negativeClick, and the negative close button runs neutralClick.
        builder.setTitle(context.resources.getString(messageResId))
        builder.setPositiveButton(context.resources.getString(R.string.try_again), negativeClick)
        builder.setNegativeButton(
            context.resources.getString(R.string.ai_wallpaper_colose_title),
            neutralClick
        )
        // show() builds and displays the dialog, returning it so the caller can dismiss it later.
        return builder.show()
    }
}
