/*
 * ImageView that satisfies CoverImageView by returning itself from getView, so callers receive
 * this same instance.
 */
package com.oplus.gallery.olivesdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class DefaultOliveImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageView(context, attrs), CoverImageView {
    override fun getView(): View {
        return this
    }
}
