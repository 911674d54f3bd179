/*
 * Maps an online theme item to storage under the app's private files directory. The theme folder
 * is online_theme/<item id>, and the thumbnail is a file named thumbnail inside it. Paths are only
 * built here; nothing is created on disk.
 */
package com.oplus.wallpapers.core.data.utils;

import android.content.Context;

import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem;

import java.io.File;

public abstract class OnlineThemePaths {

    public static File getThumbnailFile(Context context, OnlineThemeItem item) {
        File customRootDir = getThemeDir(context, item);
        return new File(customRootDir, "thumbnail");
    }

    public static File getThemeDir(Context context, OnlineThemeItem item) {
        String themeCode = item.getId();
        return new File(context.getFilesDir(), "online_theme" + File.separator + themeCode);
    }

}
