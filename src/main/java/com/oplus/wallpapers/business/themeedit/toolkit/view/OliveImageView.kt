/*
 * Lets the olive SDK use the auto-reset scalable view as its cover image; getView hands back this
 * same view.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.oplus.gallery.olivesdk.view.CoverImageView
import com.oplus.wallpapers.core.ability.scalable.AutoResetScalableView

/**
 * @Description : olive ImageView
 **/
class OliveImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoResetScalableView(context, attrs), CoverImageView {
    override fun getView(): View = this
}
