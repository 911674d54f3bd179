/*
 * Fits a progress title into a capsule of fixed maximum width. updateProgress measures the dots
 * and the percentage, then trims the title with a binary search in getEllipsizedText. It then
 * posts to the parent, so on the next message loop the title view shows either a loading label
 * (negative progress) or plain text made of title, dots and percentage. Both paths set the title
 * view's width to the measured text width and request layout.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view.capsuleview

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import com.garberex.appcompat.button.COUILoadingButton
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.rely.utils.LogUtils
import com.support.button.R.string

class CapsuleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : COUILoadingButton(context, attrs) {

    companion object {
        private const val TAG = "CapsuleTextView"
    }

    private var loadingText: String? = null

    /**
     * Looked up on first access; that access also clears the background, applies loadingText and
     * fixes the text size at 12dip.
     */
    private val tvTitleLoading by lazy {
        findViewById<COUILoadingButton>(R.id.progress_capsule_tv_title).apply {
            background = null
            setLoadingText(loadingText)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }
    }

    private fun getEllipsizedText(
        text: String,
        availableWidth: Int,
        paint: Paint
    ): String {
        if (text.isEmpty()) {
            LogUtils.log(TAG, "getEllipsizedText, text is empty!")
            return text
        }

        var left = 0
        var right = text.length

        // Finds the shortest prefix at least availableWidth wide; left ends at its length. With
        // 10px per character, "abcdef" and 35px: mid 3 (30px) moves left to 4, then mid 5 and mid
        // 4 pull right to 4, so left is 4 and "abc" is returned.
        while (left < right) {
            val mid = (left + right) / 2
            val sub = text.substring(0, mid)
            val width = paint.measureText(sub)

            if (width < availableWidth) {
                left = mid + 1
            } else {
                right = mid
            }
        }

        // Dropping one more character keeps the result narrower than availableWidth; if even one
        // character is too wide, the result is empty.
        return if (left > 0) text.substring(0, left - 1) else ""
    }

    private fun updateTitle(availableWidth: Int, newTitle: String) {
        tvTitleLoading.setShowLoadingText(false)
        tvTitleLoading.text = newTitle
        tvTitleLoading.gravity = Gravity.CENTER_VERTICAL
        tvTitleLoading.setPadding(0,0,0,0)
        tvTitleLoading.layoutParams.width = availableWidth
        requestLayout()
    }

    private fun showLoadingTitle(availableWidth: Int, newTitle: String) {
        tvTitleLoading.setShowLoadingText(true)
        tvTitleLoading.setLoadingText(newTitle)
        tvTitleLoading.layoutParams.width = availableWidth
        requestLayout()
    }

    fun updateProgress(title: String, process: Int) {
        // For example, 40 becomes "40%", while -1 becomes "" and later selects the loading-label
        // branch.
        val processString = if (process >= 0) {
            "$process%"
        } else {
            ""
        }

        // 根据最大宽度 - 省略号宽度 - title
        val maxWidth = context.resources.getDimensionPixelOffset(R.dimen.progress_capsule_text_max_width)
        val paint = tvTitleLoading.paint
        var ellipsizedTitle = title
        val dots = resources.getString(string.loading_button_dots)
        val dotsWidth = paint.measureText(dots)
        val processStringWidth = paint.measureText(processString)
        val titleStringWidth = paint.measureText(title)
        // Room left for the title is the maximum width minus dots, percentage and horizontal
        // padding, truncated to whole pixels.
        val availableWidth = (maxWidth - (dotsWidth + processStringWidth + (tvTitleLoading.paddingStart + tvTitleLoading.paddingEnd))).toInt()

        if (titleStringWidth > availableWidth) {
            ellipsizedTitle = getEllipsizedText(
                text = title,
                availableWidth = availableWidth,
                paint = paint
            )
        }

        val ellipsizedTitleWidth = paint.measureText(ellipsizedTitle)
        // 在下一个消息循环中更新进度胶囊布局
        (parent as ViewGroup).post {
            if (process < 0) {
                setShowLoadingText(true)
                // The +1 offsets truncating two float widths to Int.
                showLoadingTitle(
                    ellipsizedTitleWidth.toInt() + dotsWidth.toInt() + 1,
                    ellipsizedTitle
                )
            } else {
                setShowLoadingText(false)
                updateTitle(
                    paint.measureText("$ellipsizedTitle$dots$processString").toInt(),
                    "$ellipsizedTitle$dots$processString"
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Applied only when layout params exist: the width comes from the photo_frame_height
        // dimension and the height wraps content.
        layoutParams?.let {
            it.width = context.resources.getDimensionPixelOffset(R.dimen.photo_frame_height)
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
}
