/*
 * Exposes the storage path taken from AppFeatureUtil.getBreathingLightAction. hasStoragePath is
 * true only when that string is non-empty.
 */
package com.oplus.wallpapers.core.data.utils;

import com.oplus.wallpapers.rely.utils.AppFeatureUtil;

public abstract class StoragePathUtil {

    public static boolean hasStoragePath(){
        return !getStoragePath().isEmpty();
    }

    public static String getStoragePath(){
        return AppFeatureUtil.getBreathingLightAction();
    }
}
