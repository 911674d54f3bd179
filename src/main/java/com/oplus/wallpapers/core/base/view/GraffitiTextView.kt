/*
 * Lays out one string as horizontal lines or as vertical columns, shrinks the font until it fits,
 * and draws the result. In onMeasure, splitWordsIntoLines first maps runs of Latin characters so
 * they stay unbroken. autoFitTextSize may then binary-search a smaller size by probing
 * fitsInLayout. splitTextToLines fills lines or columns and textBounds, which onDraw hands to
 * drawHorizontalText or drawVerticalText. Emoji sequences, selector chains and recorded words are
 * scanned as single units, and per-char classification is cached. Setters change state, call
 * resetLayout to reapply the paint, and usually requestLayout so the next measure rebuilds.
 */
package com.oplus.wallpapers.core.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Handler
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.getDimenPixelOffset
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Measure and draw share the mutable state below: onMeasure rebuilds lines, columns and
 * textBounds, and onDraw only reads them, so a layout pass must run before drawing reflects a
 * change.
 */
@SuppressLint("ResourceType")
class GraffitiTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
{

    /**
     * 按字体样式索引取行高缩放：分横排/竖排以及加粗与否
     */
    companion object {
        /**
         * Keyed by fontStyleIndex and read by updateScales; a missing key falls back to 1.0f
         * there, so horizontal bold style 1 gets scale 1.0.
         */
        private val horizontalBoldScales = mapOf(
            2 to 0.96f, 4 to 1.12f, 5 to 0.9f, 6 to 0.92f
        )
        /**
         * Vertical bold scales; this is the only table with a -1 key.
         */
        private val verticalBoldScales = mapOf(
            -1 to 0.8f, 0 to 0.88f, 1 to 0.95f, 2 to 0.92f, 3 to 0.94f, 4 to 0.98f, 5 to 0.86f, 6 to 0.8f
        )
        /**
         * Vertical non-bold scales; indexes 6 and above are absent and resolve to 1.0f.
         */
        private val verticalScales = mapOf(
            0 to 1.1f, 1 to 1.2f, 2 to 0.92f, 3 to 1.2f, 4 to 1.20f, 5 to 0.94f
        )
        /**
         * Horizontal non-bold scales; indexes 1 and 3 are absent and resolve to 1.0f.
         */
        private val horizontalScales = mapOf(
            0 to 0.9f, 5 to 0.62f, 2 to 0.64f, 4 to 1.1f, 6 to 0.84f, 7 to 0.78f
        )

        /**
         * 按字体样式索引取顶部间距资源
         */
        private val fontPaddingResIds = listOf(
            R.dimen.graffiti_text_padding_top_system_font_serif,
            R.dimen.graffiti_text_padding_top_peach_blossom_spring,
            R.dimen.graffiti_text_padding_top_haiyi_goose_head_song,
            R.dimen.graffiti_text_padding_top_summer_night_diary,
            R.dimen.graffiti_text_padding_top_haiyi_artifact_atlas,
            R.dimen.graffiti_text_padding_top_banana_wide_brush,
            R.dimen.graffiti_text_padding_top_system_font_sans
        )
    }

    /**
     * Receiver for the fitted-size message posted by autoFitTextSize; while null, no notification
     * is sent.
     */
    private var handler: Handler? = null
    /**
     * When true, onMeasure runs autoFitTextSize even without a pending text change; setText and
     * setTextSize both reset it to false.
     */
    private var firstAiCopyWriter = false
    /**
     * Taken in onMeasure from a positive layoutParams width, else from the spec size; drawing
     * positions and textRectF are computed from it.
     */
    var vWidth = 0f
        private set
    /**
     * Same rule as vWidth, for height; appendEllipsis also compares against it.
     */
    var vHeight = 0f
        private set
    /**
     * 应用放大倍数
     */
    private var foldScale = 1.0f
    /**
     * Non-null; initAttrs replaces a missing attribute with a preset string resource.
     */
    private var text = ""
    private var typeface: Typeface? = null
    /**
     * Placeholder until initAttrs reads the attribute, whose default is black.
     */
    private var textColor = -1
    /**
     * Pixel size. setTextSize stores value * density * foldScale * styleScale, and configurePaint
     * copies this field into textPaint.
     */
    private var textSize = 0f
    /**
     * Shared by all measuring and drawing; autoFit probes overwrite its size, and
     * resetLayout→configurePaint puts textSize back.
     */
    private val textPaint = TextPaint()
    /**
     * Horizontal anchor mode; drawVerticalText forces the paint to LEFT, and configurePaint
     * restores this value.
     */
    private var textAlign = Paint.Align.CENTER
    /**
     * Added to every horizontal line height and after every rotated unit in a column.
     */
    private var rowSpacing = 0
    /**
     * Horizontally it is added after each unit, so it acts as letter spacing; vertically it is the
     * gap between columns.
     */
    private var columnSpacing = 0
    /**
     * Counted up by splitTextToLines and decremented by dropOverflowColumn; resetLayout sets it to
     * 0.
     */
    private var columnCount = 0
    /**
     * Counts stored horizontal lines; resetLayout clears it.
     */
    private var lineCount = 0   //文字行数
    private var columnLength = 0
    //文字实际绘制区域
    private var textBounds = RectF()
    /**
     * Multiplies the unscaled sizes from setTextSize and getMin/MaxTextSize into pixels; autoFit
     * divides by it to convert back.
     */
    private val density = context.resources.displayMetrics.density //像素密度
    /**
     * style 位掩码：1=加粗、2=斜体
     */
    private var textStyle = 0
    private var atMostHeight = true

    /**基础参数***/
    private var isLayoutDirty = false
    /**
     * Set only by setText, after its resetLayout call, because resetLayout clears this flag; it
     * makes the next onMeasure run autoFitTextSize.
     */
    private var pendingTextUpdate = false
    /**
     * Horizontal output: one string per drawn line, with an ellipsis added to the last one when
     * height runs out.
     */
    private var lines: MutableList<String>? = null
    /**
     * Vertical output: each array is one column, from top to bottom, of units (a character, emoji
     * sequence, word or "...").
     */
    private var columns: MutableList<Array<String>>? = null
    /**
     * Mirrors textPaint settings when columnCount > 0 during configurePaint; creation happens
     * lazily in createOverflowPaint.
     */
    private var overflowPaint: Paint? = null
    /**
     * Copy of text with spaces inserted between Latin runs and other units, written by
     * splitWordsIntoLines(false); vertical layout reads it when it is non-null.
     */
    private var verticalText: String? = null
    private val windowLocation = IntArray(2)
    /**排版方向 */
    private var orientation = 0
    /**
     * Line-height multiplier chosen by updateScales from the scale tables; emoji lines ignore it
     * when it is below 1.
     */
    private var lineHeightScale = 1.0f //文字排版行距，初始为1.0
    /**文字大小缩放 */
    private var textSizeScale = 0.7f
    /**字体样式缩放 */
    private var styleScale = 1.0f
    /**竖排列宽系数 */
    private var lineSpacingFactor = 1.1f
    /**文字加粗 */
    private var boldEnabled = false
    /** 字体样式索引：对应 Scale Map 的 key 及顶部间距资源 */
    private var fontStyleIndex = 0
    /**按字符缓存的判断结果*/
    private val fullWidthCharCache = mutableMapOf<Char, Boolean>()
    /**
     * Per-char memo for isEmoji; it is never cleared, so entries persist for the view's lifetime.
     */
    private val emojiCharCache = mutableMapOf<Char, Boolean>()

    init {
        // Reads the XML attributes, then calls resetLayout so the paint and lists match them
        // before the first measure.
        initAttrs(attrs, defStyleAttr)
    }

    /**
     * 判断是否按全角（CJK）字符排版，结果按字符缓存
     */
    private fun isFullWidthChar(c: Char?, nextChar: Char? = null): Boolean {
        // A null char (for example from getOrNull past the end) is never full-width.
        if (c == null) return false
        // The cache key is c alone, so for a high surrogate the result computed with the first
        // nextChar seen is the one returned later.
        return fullWidthCharCache.getOrPut(c) {
            // True exactly when c.code - 0x4E00 lies in 0..32767, because a negative difference
            // keeps high bits after ushr; 0x4E2D gives 0x2D ushr 15 = 0 (true), while 'A' gives a
            // negative difference (false).
            val isCjk = (c.code - 0x4E00) ushr 15 == 0
            // Masking 0xFFE0 clears the low five bits, so each comparison matches one 32-code
            // block starting at 0x3040 or at 0x30A0.
            val isHan = (c.code and 0xFFE0) == 0x3040 || (c.code and 0xFFE0) == 0x30A0
            val isHangul = c in '\uAC00'..'\uD7A3'
            // Masking 0xFF00 keeps the high byte, so this matches every code from 0x3000 to 0x30FF
            // and from 0xFF00 to 0xFFFF.
            val isFull = (c.code and 0xFF00) == 0x3000 || (c.code and 0xFF00) == 0xFF00
            val isHighSurrogate = c.isHighSurrogate()
            // For a high surrogate, the pair with nextChar is combined into one code point and
            // checked against two supplementary ranges; without nextChar the surrogate is not
            // full-width.
            var flag = isCjk || isHan || isHangul || isFull ||
                    (isHighSurrogate && nextChar != null && (Character.toCodePoint(c, nextChar).run { this in 0x20000..0x2FA1F || this in 0x30000..0x3134F }))
            // Adds one further BMP block that the tests above do not reach.
            if (!flag && c in '\u2F00'..'\u2FDF') flag = true
            flag
        }
    }

    private fun isRegionalIndicator(codepoint: Int): Boolean {
        // Two consecutive code points from this range form one flag; emojiSequenceLength relies on
        // this check.
        return codepoint in 0x1F1E6..0x1F1FF
    }

    private fun isEmojiSymbol(c: Char): Boolean {
        // c is a single Char, so this yields c.code. A surrogate half reaches the test as
        // 0xD800..0xDFFF, which means every non-BMP character counts as emoji through the
        // surrogate range.
        val codepoint = c.toString().codePointAt(0)
        return codepoint in 0x2600..0x27BF || //Miscellaneous Symbols and Dingbats
                codepoint in 0x2000..0x200F || //General Punctuation
                codepoint in 0x2028..0x202F || //Punctuation
                codepoint in 0x2065..0x206F || //Invisible formatting characters
                codepoint in 0x2100..0x214F || //Letterlike Symbols
                codepoint in 0x2300..0x23FF || //Miscellaneous Technical
                codepoint in 0x2B00..0x2BFF || //Miscellaneous Symbols and Arrows
                codepoint in 0x2900..0x297F || //Supplemental Arrows-B
                codepoint in 0x3200..0x32FF || //Enclosed CJK Letters and Months
                codepoint in 0xD800..0xDFFF || //Surrogates
                codepoint in 0xE000..0xF8FF || //Private Use Area
                codepoint in 0xFE00..0xFE0F || //Variation Selectors
                codepoint == 0x205F || //Medium Mathematical Space
                codepoint == 0x303D || //Part Alternation Mark
                codepoint == 0x2049 || //Exclamation Question Mark
                codepoint == 0x203C || //Double Exclamation Mark
                codepoint >= 0x10000 //All Astral Plane Code Points (U+10000 and above)
    }

    /**
     * 判断是否Emoji，结果按字符缓存
     */
    private fun isEmoji(c: Char?): Boolean = c?.let { emojiCharCache.getOrPut(it) { isEmojiSymbol(it) } } ?: false

    /**
     * English symbol logic
     */
    private fun isAsciiAlphanumeric(c: Char): Boolean {
        // Only ASCII digits and letters; Unicode letters are excluded.
        return c in '0'..'9' || c in 'A'..'Z' || c in 'a'..'z'
    }
    private fun isAsciiPunctuation(c: Char): Boolean {
        // These four ranges together cover every ASCII punctuation mark between space and DEL, so
        // space itself is excluded.
        return c in '!'..'/' || c in ':'..'@' || c in '['..'`' || c in '{'..'~'
    }
    private fun isAsciiPrintable(c: Char): Boolean =
        isAsciiAlphanumeric(c) || isAsciiPunctuation(c)

    /**
     * 换行符
     */
    private fun isLineBreak(c: Char): Boolean {
        // CR and LF each count as a break, so "\r\n" produces two breaks.
        return c == '\n' || c == '\r'
    }
    private fun isSkinToneModifier(codepoint: Int): Boolean {
        // The argument must be a full code point; a surrogate half never matches.
        return codepoint in 0x1F3FB..0x1F3FF // 肤色修饰符范围（类型1-6）
    }

    /**
     * 记录连续的西文单词（起始下标 -> 单词）
     */
    private fun splitWordsIntoLines(isHor: Boolean): MutableMap<Int, String> {
        // Returns a map from start index to each run of two or more non-boundary units (letters,
        // digits, ASCII punctuation). With "我love你" horizontally, '我' ends nothing, "love" starts
        // at 1, and '你' closes it, giving map {1="love"}. Vertically the key is shifted by
        // spaceCount so it indexes into verticalText.
        val consecutiveLettersMap = mutableMapOf<Int, String>()
        val chars = text.toCharArray()
        val wordBuilder = StringBuilder()
        val wordAppend = StringBuilder()
        // Boundary flag per unit start index; neighbouring checks read it to decide where spaces
        // go.
        val cList = mutableMapOf<Int, Boolean>()
        // Int.MAX_VALUE means no word is in progress; minOf at the first letter then captures the
        // real start.
        var startIndex = Int.MAX_VALUE
        var spaceCount = 0
        var i = 0
        while (i < chars.size) {
            val c = chars[i]
            val isEmojiChar = isEmoji(c)
            // The unit is a whole emoji sequence, or a char plus its trailing keycap/variation
            // selectors, so selectors are never split from their base.
            val skipLength = if (isEmojiChar)
                emojiSequenceLength(text, chars, i)
            else
                countVariationSelectors(chars, i)
            val nextIndex = i + skipLength
            // minOf guards against a sequence length running past the end of the text.
            var cur = text.substring(i, minOf(nextIndex, text.length))

            val nextChar = chars.getOrNull(nextIndex)
            // A unit is a boundary when it is a line break, whitespace, emoji or full-width char;
            // anything else continues a word.
            cList[i] = isLineBreak(c) || c.isWhitespace() || isEmojiChar || isFullWidthChar(c, nextChar)
            //如果是换行/空格/表情/全角字符，则代表单词已经拼接完成
            if (cList[i] == true) {//是边界字符
                // Only runs longer than one char are recorded, so a single letter between CJK
                // chars is not a word.
                if (wordBuilder.length > 1) { consecutiveLettersMap[startIndex + spaceCount] = wordBuilder.toString() }
                // 横排文字无需以下的处理
                if (!isHor) {
                    // Vertical text gets a space before a boundary that directly follows a letter,
                    // unless the boundary is itself whitespace; spaceCount tracks each insertion
                    // so later keys line up.
                    if (i != 0 && cList[i - 1] == false && !c.isWhitespace()) {
                        cur = " $cur"
                        spaceCount++
                    }
                    wordAppend.append(cur)
                }
                wordBuilder.clear()
                // Reset to the sentinel so the next letter starts a new word index.
                startIndex = Integer.MAX_VALUE
            } else {
                // Keeps the first index of the run; later letters leave it unchanged.
                startIndex = minOf(i, startIndex)
                wordBuilder.append(cur)
                if (!isHor) {
                    // Vertical text also gets a space where a letter follows a non-whitespace
                    // boundary, again counted in spaceCount.
                    val firstPart = if (i != 0 && cList[i - 1] == true && !chars[i - 1].isWhitespace()) {
                        spaceCount++
                        " $cur"
                    } else cur
                    wordAppend.append(firstPart)
                    if (i == 0) {
                        wordAppend.append(cur)
                    } else if (cList[i - 1] == true && !chars[i - 1].isWhitespace()) {
                        wordAppend.append(" " + cur)
                        spaceCount++
                    } else { wordAppend.append(cur) }
                }
            }
            // Advances by the whole unit so selector and emoji tails are never visited separately.
            i = nextIndex
        }
        // Flushes a word that runs to the end of the text, since no boundary closed it.
        if (wordBuilder.length > 1) consecutiveLettersMap[startIndex + spaceCount] = wordBuilder.toString()
        // Only the vertical pass writes verticalText; a horizontal pass leaves the previous value
        // unchanged.
        if (!isHor && wordAppend.isNotEmpty()) verticalText = wordAppend.toString()
        return consecutiveLettersMap
    }

    /**
     * 从 curIndex 开始，到出现第二个码点之前的字符数
     */
    private fun countCodePointsOfEmoji(cur: Char, text: String, curIndex: Int): Int {
        // A non-emoji char counts as one; otherwise this counts chars until a second code point
        // would begin. For "😀a" the substrings of length 1 and 2 hold one code point and length 3
        // holds two, so the result is 2.
        if (!isEmoji(cur)) { return 1 }
        var count = 0
        while (curIndex + count < text.length) {
            if (text.codePointCount(curIndex, curIndex + count + 1) > 1) break
            count++
        }
        // Returns 0 only when curIndex is already at or past the end of the text.
        return count
    }

    private fun codePointAtOrZero(text: String, index: Int): Int {
        // Out-of-range indexes yield 0, which matches none of the ranges tested by the callers.
        return if (index >= 0 && index < text.length) text.codePointAt(index) else 0
    }

    /**
     * 组合键帽符与变体选择符随前一字符一起计算
     */
    private fun countVariationSelectors(chars: CharArray, curIndex: Int): Int {
        val length = chars.size
        // The last char has no follower, so it counts alone.
        if (curIndex >= length - 1) return 1
        val selectDigit = chars[curIndex + 1].toString().codePointAt(0)
        return if (selectDigit == 0x20E3 || selectDigit == 0xFE0F) { 1 + countVariationSelectors(chars, curIndex + 1) } else 1
    }

    /**
     * @return 0 for no emoji, other for the joiner / selector tail of the emoji
     */
    private fun countEmojiSequenceTail(
        text: String,
        chars: CharArray,
        curIndex: Int
    ): Int {
        // Past the end nothing follows, so the tail is empty.
        if (curIndex >= chars.size) return 0
        val char = chars[curIndex]
        // A char that isEmoji rejects ends the tail.
        if (isEmoji(char).not()) return 0
        return when (char.toString().codePointAt(0)) {
            // A joiner consumes itself plus the whole next emoji sequence, so joined emoji chain
            // into one unit.
            0x200D -> 1 + emojiSequenceLength(text, chars, curIndex + 1)
            // A selector adds one char and the scan continues.
            0xFE0F, 0x20E3 -> 1 + countEmojiSequenceTail(text, chars, curIndex + 1)
            else -> 0
        }
    }

    /**
     * 一个完整 emoji 序列所占的字符数（国旗、肤色、旗帜标签序列等）
     */
    private fun emojiSequenceLength(text: String, chars: CharArray, curIndex: Int): Int {
        // Past the end the length is 0, which callers add without effect.
        if (curIndex >= chars.size) return 0
        val c = chars[curIndex]
        // A non-emoji unit here is one char; callers apply selector counting themselves.
        if (!isEmoji(c)) return 1
        val count = countCodePointsOfEmoji(c, text, curIndex)
        // count == 2 means the first code point is a surrogate pair, and the next pair starts at
        // curIndex + 2.
        if (count == 2) {
            if (isRegionalIndicator(codePointAtOrZero(text, curIndex))) {
                // Two regional indicators in a row make a flag of four chars.
                if (isRegionalIndicator(codePointAtOrZero(text, curIndex + 2))) return 4
            } else if (isSkinToneModifier(codePointAtOrZero(text, curIndex + 2))) {
                // A base followed by a skin-tone modifier takes four chars, plus any
                // joiner/selector tail after them.
                return 4 + countEmojiSequenceTail(text, chars, curIndex + 4)
            }
        }
        //旗帜标签序列
        if (codePointAtOrZero(text, curIndex) == 0x1F3F4 && codePointAtOrZero(text, curIndex + 12) == 0xE007F) {
            return 14
        }
        val next = curIndex + count
        if (next >= chars.size) return count
        // Otherwise the unit is the base code point plus any joiner or selector tail.
        return count + countEmojiSequenceTail(text, chars, next)
    }

    /***
     * @param line 当前入参的字符串
     * @param maxWidth 最大宽度
     * @return 支持emoji的省略号效果
     */
    private fun ellipsize(line: String, maxWidth: Float): String {
        // When there is no room at all, only "..." remains.
        if (maxWidth <= 0f) return "..."

        var res = line
        var currentWidth = 0f
        var curNum = 0
        val list = line.toCharArray()
//创建省略号的尺寸
        val ellipseWidth = textPaint.measureText("...")
//最大宽度，是去除了省略号的，这段文字的确切宽度
        val needWidth = maxOf(maxWidth - ellipseWidth, 0f)
//遍历每个字符
        val endIndex = line.length
        // Walks whole units so an emoji or selector chain is never cut. With maxWidth 100 and
        // "..." at 12, needWidth is 88; 30-wide units fit twice (60), and the third reaches 90 and
        // stops, so two units plus "..." are kept.
        while (curNum < list.size) {
//取当前子字符串
            val isContinusEmoji = isEmoji(list[curNum])
            val skipNum = if (isContinusEmoji) emojiSequenceLength(line, list, curNum) else countVariationSelectors(list, curNum)
            val cur = line.substring(curNum, minOf(curNum + skipNum, endIndex))
            currentWidth += textPaint.measureText(cur)
            if (currentWidth > needWidth) {
                break
            }
            curNum += skipNum //自增当前位置
        }
//如果宽度计算后有不为0的情况
        if (curNum != 0) {
            // "..." is appended whenever at least one unit fit, even if the entire line fit.
            res = line.substring(0, curNum) + "..."
        }
        // If not even the first unit fits, the line is returned unchanged without an ellipsis.
        return res
    }   //ellipsize end

    /**
     * 前置任务
     */
    private fun resetLayout() {
        // Clears the counts and dirty flags before a rebuild; pendingTextUpdate is cleared here
        // too, so setText must set it afterwards.
        columnCount = 0
        lineCount = 0   //文字行数
        isLayoutDirty = false
        pendingTextUpdate = false

        // Reapplies textSize and the other fields to the paint, which also undoes any autoFit
        // probe size.
        configurePaint()
        initColumnLists()
    }   //reset layout end

    private fun initText() {
        // Normalises a null-like empty value to "" before attributes are read.
        if (TextUtils.isEmpty(text)) text = ""
        textStyle = 0
    }

    private fun initAttrs(attrs: AttributeSet?, defStyle: Int) {
        initText()
        // Attributes come from the VerticalTextView styleable; the array is recycled below once
        // all values are read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.VerticalTextView, defStyle, 0)
        // Bold mode picks the bold scale tables in updateScales and affects styleScale in
        // applyTypeface.
        boldEnabled = DeviceUtils.isBoldFontEnabled()
        // A missing text attribute falls back to a preset string, so text is never empty after
        // init unless set later.
        text = array.getString(R.styleable.VerticalTextView_text)
            ?: context.getString(R.string.template_preset_slogan)
        textColor = array.getColor(R.styleable.VerticalTextView_textColor, Color.BLACK)
        // Each dimension attribute falls back to the current field value (0 for sizes and
        // spacings).
        textSize = array.getDimension(R.styleable.VerticalTextView_textSize, textSize)
        rowSpacing = array.getDimensionPixelSize(R.styleable.VerticalTextView_rowSpacing, rowSpacing)
        columnSpacing = array.getDimensionPixelSize(R.styleable.VerticalTextView_columnSpacing, columnSpacing)
        // -1 is the default when the attribute is absent.
        columnLength = array.getInteger(R.styleable.VerticalTextView_columnLength, -1)
        columnCount = array.getInteger(R.styleable.VerticalTextView_maxColumns, -1)
        atMostHeight = array.getBoolean(R.styleable.VerticalTextView_atMostHeight, true)
        textStyle = array.getInt(R.styleable.VerticalTextView_textStyle, textStyle)
        array.recycle()
        // The view draws through a hardware layer, with textPaint as the layer paint.
        setLayerType(LAYER_TYPE_HARDWARE, textPaint)
        resetLayout()
    }

    private fun initColumnLists() {
        // With no text, no list is created; splitTextToLines creates both lists anyway when it
        // runs.
        if (TextUtils.isEmpty(text)) return
        if (lines == null && orientation == LinearLayout.HORIZONTAL) {
            lines = mutableListOf<String>()
        }
        if (columns == null && orientation == LinearLayout.VERTICAL) {
            columns = mutableListOf<Array<String>>()
        }
    }

    private fun configurePaint() {
        // With empty text the paint keeps its previous settings.
        if (TextUtils.isEmpty(text)) return
        textPaint.apply {
            this.isAntiAlias = true
            this.isDither = true
            this.style = Paint.Style.FILL
            // The pixel size already includes density and scales, so the paint draws at exactly
            // textSize.
            this.textSize = this@GraffitiTextView.textSize
            this.color = textColor
            this.textAlign = this@GraffitiTextView.textAlign
            this.typeface = this@GraffitiTextView.typeface ?: Typeface.DEFAULT
            // textStyle bit Typeface.BOLD turns on fake bold, and bit Typeface.ITALIC applies a
            // -0.25 skew as synthetic italic.
            this.isFakeBoldText = textStyle and Typeface.BOLD != 0
            this.textSkewX = if (textStyle and Typeface.ITALIC != 0) -0.25f else 0f
        }
        // overflowPaint is created or updated only while columnCount is positive.
        if (columnCount > 0) {
            if (overflowPaint == null) createOverflowPaint()
            overflowPaint?.typeface = this.typeface ?: Typeface.DEFAULT
            overflowPaint?.textSize = textSize
            overflowPaint?.color = textColor
            overflowPaint?.textAlign = textAlign
        }
    }   //init paint

    private fun createOverflowPaint() {
        // Bold and skew are fixed at creation from textStyle; later updates in configurePaint
        // change only typeface, size, color and align.
        overflowPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.isFakeBoldText = textStyle and Typeface.BOLD != 0
            it.textSkewX = if (textStyle and Typeface.ITALIC != 0) -0.25f else 0f
        }
    }

    /**=====================基础排版算法==============================**/

    /**
     * 按可用宽高将文字拆分为横排的行或竖排的列
     */
    private fun splitTextToLines(
        maxWidth: Float,
        maxHeight: Float,
        isHor: Boolean,
        consecutiveLettersMap: MutableMap<Int, String>
    )
    {
        // Units collected for the column currently being filled in vertical mode.
        val currentCharsList = mutableListOf<String>()
        // Both lists are created if needed and cleared, so each call rebuilds from scratch
        // regardless of orientation.
        if (lines == null) lines = mutableListOf()
        if (columns == null) columns = mutableListOf()
        columnCount = 0
        lines?.clear()
        columns?.clear()

        // Characters of the horizontal line currently being filled.
        val ellipsizeStringBuffer = StringBuilder() //当前行
        /**获取底层信息**/
        val fontMetrics = textPaint.fontMetrics
        // ascent is negative, so this is the full line height. With ascent -40, descent 10 and
        // leading 0 it is 50.
        val hFontHeight = -fontMetrics.ascent + fontMetrics.descent + fontMetrics.leading
        // hFontHeight plus one extra descent (60 in the example above); used as the vertical
        // advance reserved for an upright next unit.
        val hScaleFontHeight = fontMetrics.descent + hFontHeight

        //获取向内缩进的最宽值，默认为“和”字
        var totalTextWidth = textPaint.measureText("和")
        // Horizontal line pitch: the scaled font height plus rowSpacing. The unscaled vertical
        // item height on the next line is used for emoji.
        var horItemHeight = lineHeightScale * hFontHeight + rowSpacing
        //不用缩放
        val verItemHeight = hFontHeight + rowSpacing
        /**所有文字**/
        val allText = if (isHor) text else verticalText ?: text
        // Per-index flag for units drawn upright (emoji or full-width, never a recorded word),
        // filled once per index.
        val cList = mutableMapOf<Int, Boolean>()
        val chars = allText.toCharArray()
        // Baseline pitch restored after a line that used the unscaled emoji height.
        val rollbackHorLineHeight = horItemHeight //高度参考值
        var realHeight = 0f
        var totalWidth = 0f
        var isOverFlowWidth = false
        var i = 0
        while (i < chars.size) {
            val ch = chars[i]
            val isContinusEmoji = isEmoji(ch)
            val isNewLine = isLineBreak(ch)
            //命中连续单词时直接跳过整个单词
            var skipNum = if (isContinusEmoji) emojiSequenceLength(allText, chars, i)
            else consecutiveLettersMap[i]?.length ?: countVariationSelectors(chars, i)
            // A unit is an emoji sequence, a recorded word starting here, or a char with its
            // selectors, in that priority.
            val nextIndex = i + skipNum
            val cur = allText.substring(i, minOf(nextIndex, allText.length)) //取本字符串，skipNum代表跳过几个继续拼接
            // A zero-width no-break space measures as zero so it takes no room.
            var curWidth = if ("\uFEFF" == cur) 0f else textPaint.measureText(cur)
            val nextChar = chars.getOrNull(nextIndex)
            if (!cList.containsKey(i)) {
                // Indexes that start a recorded word are never upright, even when their first char
                // is full-width.
                cList[i] = !consecutiveLettersMap.containsKey(i) && (isContinusEmoji || isFullWidthChar(ch, nextChar))
            }
            if (isHor) {
                // When scaled lines are shorter than the font, a line containing an emoji uses the
                // unscaled height so the emoji is not clipped.
                if (lineHeightScale < 1.0f && isContinusEmoji) horItemHeight = verItemHeight
                if (isNewLine) {
                    // A newline commits a line of the current pitch.
                    realHeight += horItemHeight
                    // rowSpacing is subtracted because the last line needs no trailing gap; on
                    // overflow the last stored line gets an ellipsis and the scan stops.
                    if (realHeight - rowSpacing > maxHeight) {
                        lines?.let {
                            if (it.isNotEmpty()) {
                                val last = ellipsize(it.last(), maxWidth)
                                it.removeAt(it.lastIndex)
                                it.add(last)
                            }
                        }
                        ellipsizeStringBuffer.clear()
                        break
                    }
                    // lineCount counts only committed lines, not the buffer in progress.
                    lineCount++
                    //是否有文字，是否是换行符触发的本次换行
                    if (ellipsizeStringBuffer.isEmpty()) { ellipsizeStringBuffer.append(cur) }
                    // An empty buffer stores the newline char itself, so a blank line still takes
                    // a slot.
                    lines?.add(ellipsizeStringBuffer.toString())
                    ellipsizeStringBuffer.clear()
                    horItemHeight = rollbackHorLineHeight
                    totalWidth = 0f
                } else if (!(totalWidth + curWidth > maxWidth)) {
                    // Each unit adds its width plus columnSpacing; the fit test above leaves out
                    // the spacing of the new unit.
                    totalWidth += curWidth + columnSpacing
                    ellipsizeStringBuffer.append(cur)
                } else {
                    // Wrapping would exceed the height. If nothing is stored yet, the partial
                    // buffer (when longer than one char) is ellipsized; otherwise the last stored
                    // line is.
                    if (realHeight + horItemHeight > maxHeight) {
                        if (lines?.isEmpty() == true) {
                            val res = if (ellipsizeStringBuffer.toString().length > 1) ellipsize(ellipsizeStringBuffer.toString(), maxWidth) else ellipsizeStringBuffer.toString()
                            lines?.add(res)
                        } else {
                            lines?.let {
                                val last = ellipsize(it.last(), maxWidth)
                                it.removeAt(it.lastIndex)
                                it.add(last)
                            }
                        }
                        ellipsizeStringBuffer.clear()
                        break
                    }
                    // A buffer holding only whitespace is not committed as its own line.
                    if (ellipsizeStringBuffer.isNotBlank()) {
                        lines?.add(ellipsizeStringBuffer.toString())
                        ellipsizeStringBuffer.clear()
                        lineCount++
                        realHeight += horItemHeight
                        totalWidth = 0f
                    }
                    // A unit wider than maxWidth (a long word) cannot fit on any line, so it is
                    // split.
                    if (curWidth > maxWidth) {
                        //单词比整行还宽，拆开放入下一行
                        val limitWidth = if (totalWidth < maxWidth) maxWidth - totalWidth else maxWidth
                        // Only a full line too narrow for one glyph takes the whole word; an empty
                        // cut of a short remainder is retried at the full width on the next step.
                        val curSplitStr = truncateToWidth(cur, limitWidth).ifEmpty { if (limitWidth < maxWidth) "" else cur }
                        // The rest of the word is re-registered at the split index, so the next
                        // iteration treats it as its own unit. With a 20-char word and a 13-char
                        // cut, key i+13 gets the remaining 7 chars and i advances by 13.
                        if (curSplitStr.length < skipNum) consecutiveLettersMap[curSplitStr.length + i] = cur.substring(curSplitStr.length, skipNum)
                        skipNum = curSplitStr.length
                        // An empty cut from a short remainder adds nothing, and the retry happens
                        // on the next line at full width.
                        ellipsizeStringBuffer.append(curSplitStr)
                        // Setting the width to full forces the next unit onto a new line.
                        totalWidth = maxWidth
                    } else {
                        ellipsizeStringBuffer.append(cur)
                        // The wrapped unit starts the new line, including its trailing spacing.
                        totalWidth = curWidth + columnSpacing
                    }
                    horItemHeight = rollbackHorLineHeight
                }
            } else if (!isNewLine) {
                // Vertical advance for this unit: full line pitch for an upright unit; a rotated
                // unit right after an upright non-space char adds half the scaled descent as a
                // gap, which matches the offset drawVerticalText adds.
                val oneNlStr = if (isContinusEmoji || cList[i] == true) {
                    rollbackHorLineHeight
                } else if (i > 0 && chars[i - 1].isWhitespace().not() && cList[i - 1] == true) {
                    fontMetrics.descent * lineHeightScale / 2 + curWidth
                } else {
                    curWidth
                }
                realHeight += oneNlStr
                // Room reserved for the next unit: its width if it will be rotated, otherwise an
                // upright pitch. The column closes early when that unit would not fit.
                val str2Width = if (nextIndex < chars.size) {
                    if (!isFullWidthChar(chars[nextIndex]) && !isEmoji(chars[nextIndex])) textPaint.measureText(chars[nextIndex].toString())
                    else lineHeightScale * hScaleFontHeight
                } else 0f
                // The column width grows with the widest unit, but a recorded word counts as at
                // most the width of "和", since it is drawn rotated.
                totalTextWidth =
                    if (consecutiveLettersMap.containsKey(i)) max(totalTextWidth, min(curWidth, textPaint.measureText("和")))
                    else max(totalTextWidth, curWidth)
                // The column is full once the used height plus the next unit exceeds maxHeight.
                if (realHeight - rowSpacing > maxHeight - str2Width) {
                    //新列开始
                    columnCount++
                    totalWidth += totalTextWidth * lineSpacingFactor + columnSpacing
                    // The column width restarts at the width of "和" as the minimum for the new
                    // column.
                    totalTextWidth = textPaint.measureText("和") //重新开始测量列宽
                    // The unit that triggered the break stays in the finished column only if it
                    // still fit.
                    if (realHeight <= maxHeight) currentCharsList.add(cur)
                    // A unit longer than a whole column is cut to the column height, and the
                    // remainder is re-registered in the word map for the next column.
                    if (curWidth > maxHeight) {
                        val curSplitStr = truncateToWidth(cur, maxHeight)
                        consecutiveLettersMap[curSplitStr.length + i] = cur.substring(curSplitStr.length, skipNum)
                        skipNum = curSplitStr.length
                        if (currentCharsList.isEmpty()) {
                            // An empty column takes the cut piece alone and is closed at once.
                            currentCharsList.add(curSplitStr)
                            columns?.add(currentCharsList.toTypedArray())
                            currentCharsList.clear()
                            realHeight = 0f
                        } else {
                            columns?.add(currentCharsList.toTypedArray())
                            currentCharsList.clear()
                            currentCharsList.add(curSplitStr)
                            // Otherwise the cut piece opens a new column that is already counted
                            // as full.
                            realHeight = maxHeight
                        }
                    } else {
                        if (currentCharsList.isNotEmpty()) {
                            columns?.add(currentCharsList.toTypedArray())
                            currentCharsList.clear()
                        }
                        // The unit opens the new column only if it overflowed the old one;
                        // otherwise it was kept above and the new column starts empty at height 0.
                        if (realHeight > maxHeight && realHeight > curWidth) {
                            currentCharsList.add(cur)
                        } else {
                            curWidth = 0f
                        }
                        realHeight = curWidth
                    }
                    textBounds.right = totalWidth
                    // Width overflow: the right edge is recomputed so the last column counts at
                    // its plain width, and an ellipsis is added after the loop.
                    if (totalWidth - columnSpacing > maxWidth - totalTextWidth) {
                        //超出宽度，在末尾补省略号
                        textBounds.right = (1 - lineSpacingFactor) * totalTextWidth + totalWidth - columnSpacing
                        isOverFlowWidth = true
                        break
                    }
                } else {
//不换列，这个字符串一直继续拼接
                    if (isContinusEmoji && totalWidth - columnSpacing > maxWidth - totalTextWidth) {
                        // An emoji that would start past the width limit discards the current
                        // column before stopping.
                        currentCharsList.clear()
                        isOverFlowWidth = true
                        break
                    }
                    currentCharsList.add(cur)
                }
            } else {
                val lastIsNewLine = if (i == 0) false else isLineBreak(chars[i - 1])
                // A newline closes a non-empty column. A newline right after another one closes a
                // column holding just that newline, so blank columns keep their width.
                if (currentCharsList.isNotEmpty() || lastIsNewLine) {
                    columnCount++
                    totalWidth += totalTextWidth * lineSpacingFactor + columnSpacing
                    if (lastIsNewLine) currentCharsList.add(ch.toString())
                    columns?.add(currentCharsList.toTypedArray())
                    currentCharsList.clear()
                    textBounds.right = totalWidth
                    // Stops when one more column of the width of "和" would exceed maxWidth; "..."
                    // is appended as a new unit only if it still fits under the column height.
                    if (totalWidth - columnSpacing > maxWidth - textPaint.measureText("和") * lineSpacingFactor) {
                        appendEllipsis(verItemHeight, realHeight + textPaint.measureText("...") <= maxHeight)
                        break
                    }
                    totalTextWidth = textPaint.measureText("和")
                    // The next column starts at the top with the default width.
                    realHeight = 0f
                }
            }
            // skipNum may have been shortened by a split, so only the placed part is consumed.
            i += skipNum //自增当前位置
        }

        // Flushes the last horizontal line, ellipsizing when one more pitch would exceed
        // maxHeight.
        if (ellipsizeStringBuffer.isNotEmpty() && isHor) {
//如果这段文字还是超出了maxHeight，那么将还留在stringBuilder里面的文字进行省略号处理
            if (realHeight + horItemHeight > maxHeight) {
                if (!lines.isNullOrEmpty()) {
                    val last = ellipsize(lines!!.last(), maxWidth)
                    lines?.removeAt(lines!!.lastIndex)
                    lines?.add(last)
                } else {
                    val res = if (ellipsizeStringBuffer.toString().length > 1) ellipsize(ellipsizeStringBuffer.toString(), maxWidth) else ellipsizeStringBuffer.toString()
                    lines?.add(res)
                    lineCount++
                }
            } else {
                lineCount++
                lines?.add(ellipsizeStringBuffer.toString())
            }
        } else if (currentCharsList.isNotEmpty()) {
            // The final column counts at its plain width plus spacing, without the
            // lineSpacingFactor.
            columnCount++
            val right = totalWidth + (totalTextWidth + columnSpacing)
            columns?.add(currentCharsList.toTypedArray())
            textBounds.right = right
        }

        // Rechecks the finished columns against the width and drops the last one if they overflow.
        dropOverflowColumn(maxWidth)
        if (isOverFlowWidth) {
            // After an overflow the last column ends with "...", either replacing or shortening
            // its last unit.
            appendEllipsis(verItemHeight, false)
        }
    }

    private fun updateScales(orientation: Int) {
        // Orientation 0 is LinearLayout.HORIZONTAL and 1 is VERTICAL. For example, vertical bold
        // style 3 gives 0.94, and vertical non-bold style 6 is absent, so it gives 1.0.
        lineHeightScale = when {
            orientation == 0 && boldEnabled -> horizontalBoldScales[fontStyleIndex]
            orientation == 0               -> horizontalScales[fontStyleIndex]
            orientation == 1 && boldEnabled -> verticalBoldScales[fontStyleIndex]
            else                           -> verticalScales[fontStyleIndex]
        } ?: 1.0f
        // Non-bold styles 1 and 5 pack columns tighter (0.92); every other case uses 1.1.
        lineSpacingFactor = if ((!boldEnabled && (fontStyleIndex == 1 || fontStyleIndex == 5))) 0.92f else 1.1f
    }

    /**
     * Binary search between 0 and the current pixel size for the largest paint size that
     * fitsInLayout accepts. Each probe mutates textPaint and may add split entries to the shared
     * word map.
     */
    private fun autoFitTextSize(maxWidth: Float, maxHeight: Float, consecutiveLettersMap: MutableMap<Int, String>)
    {
        val refFontSize = getMinTextSize().toInt()
        // No search is needed when the integer size already equals the minimum.
        if (textSize.toInt() == refFontSize) return // 已是最小字号
        // The current paint size already fits, so the size is kept unchanged.
        if (fitsInLayout(maxWidth, maxHeight, consecutiveLettersMap)) return

        var left = 0f
        var right = textSize
        var newTextSize = 0f
        // Halves the interval until it is within 1px. For a size of 96 the first probe is 48; if
        // that fails, right becomes 48 and the next probe is 24.
        while (abs(right - left) > 1f) {
            newTextSize = (left + right) / 2
            textPaint.textSize = newTextSize * foldScale * styleScale
            // A probe that fails moves the upper bound down to it.
            if (!fitsInLayout(maxWidth, maxHeight, consecutiveLettersMap)) {
//如果字体大了，尝试更小
                right = newTextSize
                continue
            }
//检查稍大些的字能否填满，找到最大可能字体
            textPaint.textSize = newTextSize * foldScale * styleScale + 1
            // The probe fits, but one pixel more does not, so the search ends at this size.
            if (!fitsInLayout(maxWidth, maxHeight, consecutiveLettersMap)) {
                break
            }
//如果可以，尝试更大
            left = newTextSize
        }
        // Converts the bound back to unscaled units and clamps it into the min..max range.
        newTextSize = (left / density).coerceIn(getMinTextSize(), getMaxTextSize())
        // Snaps down to a 1% step, then rescales to pixels; the resetLayout call after this copies
        // the size into the paint.
        textSize = newTextSize.snapTextSize() * density * foldScale * styleScale
        LogUtils.d("VerticalTextView", " newTextSize = $newTextSize")
        // Notification uses what = 1 and obj = the unscaled size as a Float, and sending it is
        // deferred through post.
        handler?.apply {
            // what = 1：通知新字号
            post { this@apply.sendMessage(this@apply.obtainMessage(1, newTextSize)) }
        }
//字号变化后重新初始化
        resetLayout()
    }   //AutoFit End

    /**
     * Same wrapping rules as the horizontal branch of splitTextToLines, but nothing is stored; it
     * returns false as soon as any line would exceed maxHeight.
     */
    private fun fitsInHorizontalLayout(maxWidth: Float, maxHeight: Float, consecutiveLettersMap: MutableMap<Int, String>): Boolean {
        val allText = if (orientation == LinearLayout.HORIZONTAL) text else verticalText ?: text
        val chars = allText.toCharArray()
        val hFontMetrics = textPaint.fontMetrics
        val horFontHeight = -hFontMetrics.ascent + hFontMetrics.descent + hFontMetrics.leading    //字体真实高度
        val horItemHeight = horFontHeight * lineHeightScale + rowSpacing
        val verItemHeight = horFontHeight + rowSpacing
        var rollbackHorLineHeight = horItemHeight
        var totalWidth = 0f
        var realHeight = 0f
        var i = 0
        while (i < chars.size) {
            val ch = chars[i]
            val isContinusEmoji = isEmoji(ch)
            val isNewLine = isLineBreak(ch)
            var skipNum = if (isContinusEmoji) emojiSequenceLength(allText, chars, i) else consecutiveLettersMap[i]?.length ?: countVariationSelectors(chars, i)
            val cur = allText.substring(i, minOf(i + skipNum, allText.length)) //取本字符串，skipNum代表跳过几个继续拼接
            val oneNlStr = if ("\uFEFF" == cur) 0f else textPaint.measureText(cur)
            // Same emoji rule as the splitter: the pitch falls back to the unscaled height when
            // lines are scaled below 1.
            if (lineHeightScale < 1.0f && isContinusEmoji) rollbackHorLineHeight = verItemHeight
            if (isNewLine) {
                realHeight += rollbackHorLineHeight
                // The last line's rowSpacing does not count against the height.
                if (realHeight - rowSpacing > maxHeight) {
                    return false //说明文字已经有行放不下了
                }
                rollbackHorLineHeight = horItemHeight
                totalWidth = 0f
            } else if (totalWidth + oneNlStr > maxWidth) {
                //超出就换行了
                realHeight += rollbackHorLineHeight
                // After wrapping, one more pitch must still fit below the new line.
                if (rollbackHorLineHeight + realHeight > maxHeight) {
                    return false
                }
                if (oneNlStr > maxWidth) {
                    //单行超出
                    val curSplitStr = truncateToWidth(cur, maxWidth)
                    // Splitting registers the remainder in the shared word map, exactly as
                    // splitTextToLines does, so both passes see the same units.
                    consecutiveLettersMap[curSplitStr.length + i] = cur.substring(curSplitStr.length, skipNum)
                    skipNum = curSplitStr.length
                    totalWidth = maxWidth
                } else {
                    totalWidth = oneNlStr + columnSpacing
                }
                rollbackHorLineHeight = horItemHeight
            } else {
                // Checks every unit against the room left for the current line.
                if (realHeight + rollbackHorLineHeight > maxHeight) {
                    return false
                }
                totalWidth += oneNlStr + columnSpacing
            }
            i += skipNum //自增当前位置
        }
        LogUtils.d("VerticalTextView", "LineEnable = true, current textSize = ${textPaint.textSize}")
        return true
    }

    /**
     * Same column rules as the vertical branch of splitTextToLines, without storing columns; it
     * fails when the accumulated width would pass maxWidth.
     */
    private fun fitsInVerticalLayout(maxWidth: Float, maxHeight: Float, consecutiveLettersMap: MutableMap<Int, String>): Boolean {
        val allText = if (orientation == LinearLayout.HORIZONTAL) text else verticalText ?: text
        val chars = allText.toCharArray()
        var totalTextWidth = textPaint.measureText("和")
        val hFontMetrics = textPaint.fontMetrics
        val hFontHeight = -hFontMetrics.ascent + hFontMetrics.descent + hFontMetrics.leading
        val hScaleFontHeight = hFontMetrics.descent + hFontHeight
        val horizontalTextHeight = hFontHeight * lineHeightScale + rowSpacing
        var realHeight = 0f
        var totalWidth = 0f
        var i = 0
        while (i < chars.size) {
            val ch = chars[i]
            val isContinusEmoji = isEmoji(ch)
            val isNewLine = isLineBreak(ch)
            var skipNum = if (isContinusEmoji) emojiSequenceLength(allText, chars, i) else {
                consecutiveLettersMap[i]?.length ?: countVariationSelectors(chars, i)
            }
            val nextIndex = i + skipNum
            val cur = allText.substring(i, minOf(nextIndex, allText.length)) //取本字符串，skipNum代表跳过几个继续拼接
            var curWidth = if ("\uFEFF" == cur) 0f else textPaint.measureText(cur)
            if (isNewLine) {
                //连续换行才开始新列
                if (i != 0 && isLineBreak(chars[i - 1])) {
                    // Here a new column opens only when a newline directly follows another
                    // newline; a single newline does not advance the width.
                    totalWidth += totalTextWidth * lineSpacingFactor + columnSpacing
                    if (totalWidth - columnSpacing > maxWidth) {
                        return false
                    }
                    totalTextWidth = textPaint.measureText("和")
                    realHeight = 0f
                }
            } else {
                // Recorded words count at most the width of "和", because they are drawn rotated.
                totalTextWidth = if (consecutiveLettersMap.containsKey(i)) max(totalTextWidth, min(curWidth, textPaint.measureText("和"))) else max(totalTextWidth, curWidth)
                // Advance: emoji use the scaled pitch plus descent, other non-ASCII units use the
                // line pitch, and an ASCII unit after an upright non-space char adds half the
                // scaled descent.
                val horizontalTextWidth = if (!cur.isBlank() && (isContinusEmoji || !isAsciiPrintable(ch))) {
                    if (isContinusEmoji) lineHeightScale * hScaleFontHeight else horizontalTextHeight
                } else if (i > 0 && isAsciiPrintable(chars[i - 1]).not() && chars[i - 1].isWhitespace().not()) {
                    hFontMetrics.descent * lineHeightScale / 2 + curWidth
                } else {
                    curWidth
                }
                realHeight += horizontalTextWidth
                // Space reserved for the next unit: its width if it is ASCII, otherwise an upright
                // pitch.
                val nextHeight = if (nextIndex < chars.size) {
                    if (isAsciiPrintable(chars[nextIndex])) textPaint.measureText(chars[nextIndex].toString()) else lineHeightScale * hScaleFontHeight
                } else 0f
                // The column is full; its width is added with lineSpacingFactor.
                if (realHeight - rowSpacing > maxHeight - nextHeight) {
//新列开始
                    totalWidth += lineSpacingFactor * totalTextWidth + columnSpacing
                    if (curWidth > maxHeight) {
//单列超出
                        val curSplitStr = truncateToWidth(cur, maxHeight)
                        consecutiveLettersMap[curSplitStr.length + i] = cur.substring(curSplitStr.length, skipNum)
                        skipNum = curSplitStr.length
                    } else {
                        // The overflowing unit carries its width into the new column only when it
                        // overflowed and is shorter than the used height; otherwise the new column
                        // starts at 0.
                        if (!(realHeight > maxHeight) || !(realHeight > curWidth)) {
                            curWidth = 0f
                        }
                        realHeight = curWidth
                    }
                    // Fails when the columns so far plus the current column width pass maxWidth.
                    if (totalWidth - columnSpacing > maxWidth - totalTextWidth) {
                        return false
                    }
                } else if (isContinusEmoji && totalWidth - columnSpacing > maxWidth - totalTextWidth) {
                    // An emoji that starts past the width limit fails immediately.
                    return false
                }
            }
            i += skipNum //自增当前位置
        }
        return true
    }

    /**
     * @return 当文字无法放在给定的宽高中时，返回false
     */
    private fun fitsInLayout(maxWidth: Float, maxHeight: Float, consecutiveLettersMap: MutableMap<Int, String>): Boolean {
        // Picks the check that matches the current orientation.
        return if (orientation == LinearLayout.HORIZONTAL) {
            fitsInHorizontalLayout(maxWidth, maxHeight, consecutiveLettersMap)
        } else {
            fitsInVerticalLayout(maxWidth, maxHeight, consecutiveLettersMap)
        }
    }

    /**
     * Sums column widths with the same rules as drawing. With three columns 40 wide, factor 1.1
     * and spacing 10: 44+10+44+10+40+10 = 158, minus 10 gives 148; against a 140 limit the last
     * column is dropped and right becomes 158-40 = 118.
     */
    private fun dropOverflowColumn(limitWidth: Float) {
        if (columns.isNullOrEmpty()) return
        val lastIndex = columns!!.lastIndex
        var totalWidth = 0f
        var totalTextWidth = 0f
        for ((index, cs) in columns!!.withIndex()) {
            totalTextWidth = wideWidthOf(cs)   // 默认最小列宽为“和”字
            // Every column except the last adds lineSpacingFactor; the last counts at its plain
            // width.
            totalWidth += if (index != lastIndex) totalTextWidth * lineSpacingFactor + columnSpacing else totalTextWidth + columnSpacing
        }
        // Only one column is removed per call, even if the remaining ones still overflow.
        if (totalWidth - columnSpacing > limitWidth) {
            // 去掉超出宽度的最后一列
            columns!!.removeAt(columns!!.lastIndex)
            columnCount--
            textBounds.right = totalWidth - totalTextWidth
        }
    }

    private fun wideWidthOf(ss: Array<String>): Float {
        var totalTextWidth = textPaint.measureText("和")
        for (str in ss) {
            // Only single chars and emoji-led units set the width; longer words are drawn rotated
            // and do not widen the column.
            if (str.length <= 1 || isEmoji(str[0])) {
                totalTextWidth = max(textPaint.measureText(str), totalTextWidth)
            }
        }
        return totalTextWidth
    }

    /**
     * 水平绘制
     *
     */
    private fun drawHorizontalText(canvas: Canvas) {
        if (lines == null || lines!!.isEmpty()) return
        val fontMetrics = textPaint.fontMetrics //字体测量
        val realFontHeight = -fontMetrics.ascent + fontMetrics.descent + fontMetrics.leading
        // startX is the anchor point, and the paint's textAlign positions each line around it.
        val startX = when (textAlign) {
            Paint.Align.LEFT -> paddingLeft.toFloat()
            Paint.Align.RIGHT -> vWidth - paddingRight
            Paint.Align.CENTER -> vWidth / 2
        }
        var startY = paddingTop.toFloat()
        // yOffset tracks the visible height of the text block, which ends up as the bottom of
        // textBounds.
        var yOffset = paddingTop.toFloat()
        val lastIndexOfLines = lines!!.lastIndex

        lines?.forEachIndexed { index, s ->
            val includeEmoji = index == lastIndexOfLines && containsEmoji(s)
            // The last line is treated as text-only when it has any letter; an emoji on the same
            // line takes precedence.
            val onlyTextLastLine = index == lastIndexOfLines && containsLetter(s)
            // A last line containing emoji uses the unscaled height; every other line uses the
            // scaled pitch.
            val emojiLineHeight = if (includeEmoji) rowSpacing + realFontHeight else lineHeightScale * realFontHeight + rowSpacing
            // The first baseline sits |ascent| below paddingTop; each later one moves down by one
            // pitch.
            startY += if (index == 0) abs(fontMetrics.ascent) else emojiLineHeight
//最后一行额外加上底部留白
            if (includeEmoji) {
                // The last line adds paddingTop again as bottom space.
                yOffset += emojiLineHeight + paddingTop
            } else if (onlyTextLastLine) {
                yOffset += rowSpacing + realFontHeight + paddingTop
            } else {
                yOffset += emojiLineHeight
            }
            canvas.drawText(s, startX, startY, textPaint)
        }
        // Indexed assignment calls RectF.set(left, top, right, bottom), giving (0, 0, vWidth,
        // yOffset).
        textBounds[0f, 0f, vWidth] = yOffset
    }

    /**
     * 竖直绘制，列之间最小间隔 columnSpacing；西文等非全角内容旋转90度绘制
     */
    private fun drawVerticalText(canvas: Canvas) {
        if (columns == null || columns!!.isEmpty()) {
            return
        }
        // Vertical drawing needs x to be the glyph's left edge; configurePaint restores the chosen
        // alignment on the next reset.
        textPaint.textAlign = Paint.Align.LEFT
//从paddingTop向下排列
        var preYOffset = paddingTop.toFloat()
        val hFontMetrics = textPaint.fontMetrics
        val hFontHeight = -hFontMetrics.ascent + hFontMetrics.descent + hFontMetrics.leading
        // Pitch for upright units: the scaled font height plus rowSpacing.
        val horizontalTextHeight = lineHeightScale * hFontHeight + rowSpacing
        val hanWidth = textPaint.measureText("和")
        var columnBottom = paddingTop.toFloat()

//准备好第一个列的x
        var startX = paddingLeft.toFloat()
        // The bottom is recomputed as the maximum column bottom over all columns.
        textBounds.bottom = 0f
        // Iterates over a copy of the columns.
        val columnList = columns?.toMutableList() ?: return
        // Width of the previous column; LEFT and CENTER advance by it, while RIGHT steps back by
        // the current column's width.
        var longestWidth1st = hanWidth

        for ((outIndex, cs) in columnList.withIndex()) {
//记录每个字符是否旋转绘制
            val reData = BooleanArray(cs.size)
//取这一列的最宽宽度
            var longestWidth = hanWidth // 默认最小列宽为“和”字
            for (str in cs) {
                // Same width rule as wideWidthOf: only single chars and emoji-led units widen the
                // column.
                if (str.length <= 1 || isEmoji(str.getOrNull(0))) {
                    longestWidth = max(longestWidth, textPaint.measureText(str))
                }
            }
// 列与列之间增加宽度间距值
            when (textAlign) {
                // LEFT: the first column sits at paddingLeft, and each next column moves right by
                // the previous width times lineSpacingFactor plus spacing.
                Paint.Align.LEFT -> if (outIndex != 0) {
                    startX = startX + longestWidth1st * lineSpacingFactor + columnSpacing
                }
                Paint.Align.RIGHT -> if (outIndex == 0) {
                    // RIGHT: the first column's left edge sits one column width plus spacing in
                    // from the right padding.
                    startX = vWidth - paddingRight - longestWidth - columnSpacing
                } else {
                    startX -= lineSpacingFactor * longestWidth + columnSpacing
                }
                Paint.Align.CENTER -> if (outIndex == 0) {
                    // CENTER: the whole block of width textBounds.right, computed by
                    // splitTextToLines, is centred.
                    startX = (vWidth - textBounds.right) / 2
                } else {
                    startX = startX + longestWidth1st * lineSpacingFactor + columnSpacing
                }
            }
            for ((inIndex, string) in cs.withIndex()) {
                // The char after this unit lets isFullWidthChar combine a surrogate pair.
                val nextFirst = cs.getOrNull(inIndex + 1)?.let { it[0] }
                val first = string.getOrNull(0)
                val isFirstEmoji = isEmoji(first)
                // Words (multi-char, not emoji-led) and single non-full-width chars are drawn
                // rotated; full-width chars and emoji stand upright.
                reData[inIndex] = (string.length > 1 && !isFirstEmoji) || (string.length <= 1 && !isFullWidthChar(first, nextFirst))
                val cs2Width = textPaint.measureText(string)   //测量文字宽度
                val lastIndex = cs.lastIndex
                val position: Pair<Float, Float>
                if (reData[inIndex]) {
                    // 旋转坐标系
                    canvas.save()
                    // After rotate(90f) a point (x', y') appears on screen at (-y', x'), so
                    // drawing at (preYOffset, lastX) puts the baseline at screen x = -lastX, with
                    // text running downward from y = preYOffset.
                    canvas.rotate(90f)
                    if (inIndex == 0) {
                        // A column that starts with a rotated unit begins at the top padding.
                        preYOffset = paddingTop.toFloat()
                    } else if (!reData[inIndex - 1] && !cs[inIndex - 1].first().isWhitespace()) {
                        //与上方直排字符之间增加偏移
                        preYOffset += hFontMetrics.descent * lineHeightScale / 2
                    }
                    // With a column wider than "和", the baseline shifts by the extra width;
                    // otherwise by half the scaled descent, which lines the rotated text up with
                    // upright glyphs.
                    val lastX = if (textPaint.measureText("和") < longestWidth) -startX - (longestWidth - textPaint.measureText("和")) else {
                        -startX - hFontMetrics.descent * lineHeightScale / 2
                    }
                    position = preYOffset to lastX
                    // The next unit starts after this one's width plus rowSpacing.
                    preYOffset += cs2Width + rowSpacing
                    columnBottom = preYOffset
                } else {
                    var lastY = if (inIndex == 0) {
                        // The first upright unit's baseline sits |ascent| below the top padding.
                        paddingTop + abs(hFontMetrics.ascent)
                    } else if (reData[inIndex - 1]) {
                        // After a rotated unit the step is shortened by half the scaled descent,
                        // matching the gap the layout added.
                        horizontalTextHeight - hFontMetrics.descent * lineHeightScale / 2
                    } else {
                        horizontalTextHeight
                    }
                    // Estimated column bottom: the first or last upright unit adds a full font
                    // height, emoji first and last units also add paddingTop, and middle units use
                    // their baseline.
                    columnBottom = if (inIndex == 0 && isFirstEmoji) {
                        preYOffset + hFontHeight + paddingTop
                    } else if (inIndex == 0) {
                        preYOffset + hFontHeight
                    } else if (inIndex != lastIndex) {
                        preYOffset + lastY
                    } else { //最后一个字
                        preYOffset + hFontHeight + paddingTop
                    }
                    if (inIndex != 0) {
                        // Steps after the first are relative, so the previous baseline is added.
                        lastY += preYOffset
                    }
                    //较窄的字居中对齐
                    val lastX = if (cs2Width < longestWidth) {
                        (longestWidth - cs2Width) / 2 + startX
                    } else startX
                    // The x position centres narrow chars within the column width.
                    position = lastX to lastY
                    preYOffset = lastY
                }
                canvas.drawText(string, position.first, position.second, textPaint)
                // Each save made for a rotated unit gets a matching restore before the next unit.
                if (reData[inIndex]) {
                    canvas.restore()
                }
            }   //列迭代

            // The next column starts again at the top padding.
            preYOffset = paddingTop.toFloat()
            textBounds.bottom = max(columnBottom, textBounds.bottom)
            // The next column's x is stepped using this column's width.
            longestWidth1st = longestWidth
        }
    }   //列迭代完成

    /**
     * Returns the longest prefix, built char by char, that fits limitWidth; an empty result means
     * even the first char is too wide. With a limit of 50 and chars 20 wide, "abc" gives "ab".
     */
    private fun truncateToWidth(curText: String, limitWidth: Float): String {
        var text = ""
//由于考虑了在emoji中的换行，这里判断新文字的宽度得单字操作
        for (c in curText) {
            if (textPaint.measureText("$text$c") > limitWidth) break
            text = "$text$c"
        }
        return text
    }

    private fun appendEllipsis(charHeight: Float, isAppend: Boolean = false) {
        // A single column holding a single unit is left without an ellipsis.
        if (columns?.size == 1 && columns?.getOrNull(0)?.size == 1) return
        val lastColumn = columns?.lastOrNull() ?: return
        val list = lastColumn.toMutableList()
        val last = list.last()
        if (isAppend) {
            // Adds "..." as an extra unit below the last one.
            list.add("...")
        } else {
            val lastIndex = list.lastIndex
            // A word is shortened by the width of "..." and the ellipsis is appended to it.
            if (last.length != 1 && !isEmoji(last.getOrNull(0))) {
                list[lastIndex] = truncateToWidth(last, textPaint.measureText(last) - textPaint.measureText("...")) + "..."
            } else if (list.size == 1 && charHeight + textPaint.measureText(last) < vHeight) {
                list.add("...")
            } else {
                list[lastIndex] = "..."
            }
        }
        // Columns are fixed-size arrays, so the last one is replaced by a rebuilt array.
        columns?.let { it.removeAt(it.lastIndex) }
        columns?.add(list.toTypedArray())
    }

    private fun containsEmoji(str: String): Boolean {
        // Uses the per-char emoji rule, so any surrogate half counts.
        return str.any { char: Char -> isEmoji(char) }
    }

    private fun containsLetter(str: String): Boolean {
        // Uses Char.isLetter, which counts Unicode letters including CJK.
        return str.any { char: Char -> char.isLetter() }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // Empty text skips both custom drawers.
        if (text.isEmpty()) {
            val staticLayout =
                StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            staticLayout.draw(canvas)
            return
        }
        // Draws from lines or columns built during the last measure.
        if (orientation == LinearLayout.HORIZONTAL) {
            drawHorizontalText(canvas)
        } else {
            drawVerticalText(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val wSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val hSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val hSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val lp = layoutParams
        // A positive layoutParams size takes precedence over the measure spec; MATCH_PARENT and
        // WRAP_CONTENT are negative, so they fall through to the spec size.
        vWidth = (if (lp != null && lp.width > 0) lp.width else wSpecSize).toFloat()
        vHeight = (if (lp != null && lp.height > 0) lp.height else hSpecSize).toFloat()
        val maxWidth = vWidth - paddingLeft - paddingRight
        val maxHeight = vHeight - paddingTop - paddingBottom
        val isLineEnable = orientation == LinearLayout.HORIZONTAL
        // The word map is created once per measure and shared by autoFit and splitting, which both
        // add split remainders to it.
        val consecutiveLettersMap = splitWordsIntoLines(true)
        if (pendingTextUpdate || firstAiCopyWriter) {
            // Fitting runs only after setText or when firstAiCopyWriter is set, so size and
            // spacing changes alone keep the current font size.
            autoFitTextSize(maxWidth, maxHeight, consecutiveLettersMap)
        }
        splitTextToLines(maxWidth, maxHeight, isLineEnable, consecutiveLettersMap)
        // The view always reports the full available size, not the text extent; textRectF exposes
        // the text extent instead.
        setMeasuredDimension(vWidth.toInt(), vHeight.toInt())
    }

    fun getText(): String = text

    fun setText(text: String, drawImmediately: Boolean = true) {
        this.text = text
        // resetLayout clears pendingTextUpdate, so the flag is set afterwards to request fitting
        // on the next measure.
        resetLayout()
        pendingTextUpdate = true
        setFirstAiCopyWriter(false)
        if (drawImmediately) requestLayout()
    }

    fun setTextSize(textSize: Float, drawImmediately: Boolean = true) {
        // Stores pixels from an unscaled size; no automatic fitting is scheduled.
        this.textSize = textSize * density * foldScale * styleScale
        resetLayout()
        setFirstAiCopyWriter(false)
        if (drawImmediately) requestLayout()
    }


    fun setColumnSpacing(columnSpacing: Int) {
        // Spacing affects wrapping, so the layout is rebuilt.
        this.columnSpacing = columnSpacing
        resetLayout()
        requestLayout()
    }

    fun setRowSpacing(rowSpacing: Int) {
        this.rowSpacing = rowSpacing
        resetLayout()
        requestLayout()
    }

    fun applyTypeface(typeface: Typeface?, textStyle: Int, drawImmediately: Boolean = true) {
        // Passing the same Typeface instance returns immediately, even with a different textStyle.
        if (this.typeface === typeface) return
        // Stored before updateScales, which reads it.
        this.fontStyleIndex = textStyle
        updateScales(orientation)
        // Removes the old styleScale before applying the new one. A size of 110 with an old scale
        // of 1.1 gives 100; a new scale of 1.0 leaves 100.
        val baseSize = (textSize / styleScale)
        styleScale = when {
            (boldEnabled && fontStyleIndex == 5) || (!boldEnabled && textStyle == 1 || !boldEnabled && fontStyleIndex == 5) -> 1.1f
            else -> 1f
        }
        // textSize is scaled directly here rather than through setTextSize.
        textSize = baseSize * styleScale
        // Top and bottom padding both come from the per-style resource; an index outside the list
        // uses the fallback dimen.
        val padding = getDimenPixelOffset(
            context,
            fontPaddingResIds.getOrNull(textStyle) ?: R.dimen.graffiti_text_padding_top_banana_wide_brush
        )
        setPadding( /* left */paddingLeft, /* top */padding, /* right */paddingRight, /* bottom */padding )
        // Style 0 uses a weight-600 variant of the given typeface; other styles use it as given.
        this.typeface = if (textStyle == 0) Typeface.create(typeface, 600, false) else typeface
        resetLayout()
        if (drawImmediately) requestLayout()
    }

    fun setFirstAiCopyWriter(isFirstAICopyWriter: Boolean = false) {
        // Read by onMeasure to force a fit pass.
        firstAiCopyWriter = isFirstAICopyWriter
    }

    fun setHandler(mHandler: Handler) { handler = mHandler }

    fun setTextColor(textColor: Int?) {
        // null and 0 are ignored; color does not affect layout, so only a redraw follows.
        if (textColor != null && textColor != 0) {
            this.textColor = textColor
            textPaint.color = this.textColor
        }
        invalidate()
    }

    fun clearText() {
        // Stored lines or columns remain, but onDraw returns early for empty text.
        text = ""
        invalidate()
    }

    fun setTextAlignmentMode(alignment: Paint.Align, startOrientation: Int, drawImmediately: Boolean = true) {
        // Changing orientation swaps the scale table and needs a full rebuild.
        val needRebuild = orientation != startOrientation
        textAlign = alignment
        // The paint is updated directly so a redraw with the same orientation picks up the new
        // alignment.
        textPaint.textAlign = textAlign
        if (needRebuild) {
            updateScales(startOrientation)
            orientation = startOrientation
        }
        if (drawImmediately) {
            // Vertical column positions are computed at draw time, so a pure alignment change only
            // needs a redraw.
            if (!needRebuild && startOrientation == LinearLayout.VERTICAL) {
                invalidate()
            } else {
                resetLayout()
                requestLayout() // Re Measure
            }
        }
    }

    /**
     * Affects the min, max and default sizes the next time they are read.
     */
    fun setTextSizeScale(mTextSizeScale: Float) { textSizeScale = mTextSizeScale }

    /**
     * Used by the next setTextSize or fit, not applied to the current size.
     */
    fun setFoldScale(foldScale: Float) { this.foldScale = foldScale }

    fun setColumnLength(columnLength: Int) {
        this.columnLength = columnLength
    }

    fun getDefaultTextSize(): Float {
        // With the default scale 0.7 this is 39.2.
        return 56 * textSizeScale
    }

    fun getMaxTextSize(): Float {
        // With the default scale 0.7 this is 154.
        return 220 * textSizeScale
    }

    fun getMinTextSize(): Float {
        // With the default scale 0.7 this is 14; autoFit clamps to this and returns early at it.
        return 20 * textSizeScale
    }

    val textRectF: RectF
        get() {
            // Before any layout, or when no text bounds were recorded, the whole view plus top
            // padding is returned.
            if (textBounds.isEmpty) {
                return RectF(0f, 0f, vWidth, vHeight + paddingTop)
            }
            if (orientation == LinearLayout.VERTICAL) {
                // Vertical text is bounded by the deepest column bottom computed while drawing.
                return RectF(0f, 0f, vWidth, textBounds.bottom)
            }
            // Returns the live textBounds instance, so later layouts change it in place.
            return textBounds
        }
    val textRectFNoPadding: RectF
        get() {
            if (textBounds.isEmpty) {
                return RectF(0f, 0f, vWidth, vHeight)
            }
            if (orientation == LinearLayout.VERTICAL) {
                // With more than one column the full view height is used.
                val textRealHeight = if (columnCount > 1) vHeight else textBounds.bottom
                return RectF(0f, 0f, vWidth, textRealHeight)
            }
            return textBounds
        }

    /**
     * 将字号向下取整到 [最小字号, 最大字号] 区间的百分之一步长
     */
    private fun Float.snapTextSize(): Float {
        val minTextSize = getMinTextSize()
        val range = getMaxTextSize() - minTextSize
        // Rounds down to a 1% step of the min..max range. With min 14 and max 154 (range 140), 50
        // gives (36*100/140) = 25.71 → 25, so 14 + 140*25/100 = 49.
        return minTextSize + range * ((this - minTextSize) * 100 / range).toInt() / 100
    }
}
