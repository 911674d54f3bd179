package com.oplus.wallpapers.business.personalize.imageloader;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
    void onLoad(Drawable drawable);
    void onError(Throwable e);

    /**
     * Kept apart from onLoad so the first image is not taken for the later one.
     */
    void onAsyncLoad(Drawable drawable);
}
