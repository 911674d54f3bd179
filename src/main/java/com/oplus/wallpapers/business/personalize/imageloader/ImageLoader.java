/*
 * Declares one method that loads an image and reports the outcome to an ImageLoadCallback.
 */
package com.oplus.wallpapers.business.personalize.imageloader;

import com.oplus.wallpapers.business.personalize.bean.BaseDto;

public interface ImageLoader {
    void loadImage(String key, String tag, BaseDto baseDto, ImageLoadCallback callback);
}
