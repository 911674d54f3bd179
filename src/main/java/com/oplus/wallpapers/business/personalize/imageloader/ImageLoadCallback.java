package com.oplus.wallpapers.business.personalize.imageloader;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
    void onLoaded(Drawable drawable);
    void onError(Throwable e);

    /**
     * Kept apart from onLoaded so a placeholder is not taken for the final image.
     */
    void onPlaceholder(Drawable drawable);
}
