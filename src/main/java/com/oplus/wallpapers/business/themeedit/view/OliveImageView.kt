/*
 * Adapts AutoResetScalableView to IOliveImageView, and getView returns this same instance, so
 * callers of the interface place and manipulate this view directly.
 */
package com.oplus.wallpapers.business.themeedit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.oplus.aiunit.vision.IOliveImageView
import com.oplus.wallpapers.core.base.scalable.AutoResetScalableView

class OliveImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AutoResetScalableView(context, attrs), IOliveImageView {

    override fun getView(): View {
        return this
    }

}
