package com.oplus.gallery.olivesdk.view;

import android.view.View;

/**
 * Exposes the backing Android view of a cover or video component.
 */
public interface ViewProvider {
    /**
     * Get the inner view of {@link CoverImageView} or {@link VideoView}
     *
     * @return the inner view
     */
    View getView();
}
