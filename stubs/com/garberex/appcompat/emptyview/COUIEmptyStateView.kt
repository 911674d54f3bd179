// Stand-in for the maker's UI library class COUIEmptyStateView: an empty-state page with an animation, title, subtitle and action button.
package com.garberex.appcompat.emptyview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.oplus.anim.EffectiveAnimationView
import com.support.emptyview.R

/**
 * Stacks an animation view and three centred text views (title, subtitle, clickable action) in a
 * vertical, centred LinearLayout. Each setter writes straight to one of these children.
 */
open class COUIEmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val animView = EffectiveAnimationView(context).apply { id = R.id.empty_view_anim }
    private val titleView = TextView(context).apply {
        id = R.id.empty_view_title
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_SIZE_SP)
    }
    private val subtitleView = TextView(context).apply {
        id = R.id.empty_view_subtitle
        gravity = Gravity.CENTER
    }
    private val actionView = TextView(context).apply {
        id = R.id.empty_view_action
        gravity = Gravity.CENTER
        isClickable = true
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(animView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(subtitleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(actionView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTitleText(resId: Int) = titleView.setText(resId)

    fun setTitleText(text: CharSequence?) {
        titleView.text = text
    }

    /** Subtitle; empty text hides it. */
    fun setSubtitleText(text: CharSequence?) {
        subtitleView.text = text
        subtitleView.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }

    /** Action button label; empty text hides the button. */
    fun setActionText(text: CharSequence?) {
        actionView.text = text
        actionView.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }

    fun setOnButtonClickListener(listener: OnClickListener?) = actionView.setOnClickListener(listener)

    fun setAnimRes(rawRes: Int) = animView.setAnimation(rawRes)

    fun playAnimation() = animView.playAnimation()

    fun cancelAnimation() = animView.cancelAnimation()

    private companion object {
        const val TITLE_SIZE_SP = 16f
    }
}
