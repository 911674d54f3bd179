/*
 * Builds the list of built-in wallpapers from the wallpaper SDK. Each file path the SDK reports
 * becomes a WallpaperInfo whose main drawable path is that file and whose sub-display path is the
 * file the SDK pairs with it. A null context or a null file list gives null rather than an empty
 * list. getDefaultWallpaperPath separately checks whether the common default-wallpaper folder
 * exists under a given directory.
 */
package com.oplus.wallpapers.core.data.model.staticw;

import android.content.Context;

import com.oplus.wallpaper.sdk.WallpaperGetter;
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo;
import com.oplus.wallpapers.rely.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InnerWallpaperImporter {

    private static final String TAG = "InnerWallpaperImporter";

    public static List<WallpaperInfo> importInnerWallpaper(Context context, int size, int type) {
        return importInnerWallpaper(context);
    }

    /**
     * Returns null for a null context or when the SDK has no file list, while an empty SDK list
     * yields an empty list. The wallpaper version is read only for logging.
     */
    public static List<WallpaperInfo> importInnerWallpaper(Context context) {
        if (context == null) {
            LogUtils.e(TAG, "importInnerWallpaper. context is null.");
            return null;
        }

        List<String> wallpaperFiles = WallpaperGetter.getInstance(context).getWallpaperFiles();
        LogUtils.d(TAG, "importInnerWallpaper wallpaperVersion = " + WallpaperGetter
                .getInstance(context.getApplicationContext()).getWallpaperVersion());

        LogUtils.d(TAG, "importInnerWallpaper wallpaperFiles = " + wallpaperFiles);
        if (wallpaperFiles == null) {
            LogUtils.w(TAG, "importInnerWallpaper. wallpaperFiles is null.");
            return null;
        }

        List<WallpaperInfo> wallpapers = new ArrayList<>();
        for (String wallpaperFile : wallpaperFiles) {
            WallpaperInfo wallpaperInfo = new WallpaperInfo();
            wallpaperInfo.setDrawableFilePath(wallpaperFile);
            // The SDK is asked once per file, so its pairing alone decides which image goes to the
            // sub display.
            String pairedWallpaperFile = WallpaperGetter.getInstance(context).getPairedWallpaperFile(wallpaperFile);
            wallpaperInfo.setSubDisplayDrawableFilePath(pairedWallpaperFile);
            wallpapers.add(wallpaperInfo);
            LogUtils.d(TAG, "importInnerWallpaper wallpaperFile = " + wallpaperFile);
        }
        return wallpapers;
    }

    /**
     * Returns the folder path with a trailing slash when the folder exists, else null. For
     * example, "/x" gives "/x/decouping_wallpaper/common/".
     */
    public static String getDefaultWallpaperPath(String pathDir) {

        LogUtils.d(TAG, "pathDir = " + pathDir);
        String fileName = pathDir + "/decouping_wallpaper/common/";
        File file = new File(fileName);

        LogUtils.d(TAG, "getDefaultWallpaperPath fileName = " + fileName);
        if (!file.exists()) {
            return null;
        }
        return fileName;
    }
}
