package com.oplus.gallery.olivesdk.view;

import android.graphics.drawable.Drawable;

/**
 * The <code>CoverImageView</code> provides the capability to display the cover image in OLIVE
 */
public interface CoverImageView extends ViewProvider {
    /**
     * Set the drawable to the cover image view
     *
     * @param drawable the drawable
     */
    void setImageDrawable(Drawable drawable);
}
