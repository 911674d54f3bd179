package com.oplus.wallpaper.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utils for the built-in stick (interactive) flip wallpapers. Each stick wallpaper is one folder
 * under "<my_product>/decouping_wallpaper/stick_wallpaper", named after the wallpaper, holding its
 * still preview (preview.jpg or preview.png), its live preview (preview_live.gif) and the webp
 * animation itself.
 */
public class StickWallpaperFileUtils {

    private static final String TAG = "StickWallpaperFileUtils";

    private static final String WALLPAPER_FILE_DIR = "/decouping_wallpaper";

    private static final String STICK_WALLPAPER_FILE = "stick_wallpaper";

    private static final String PREVIEW_JPG = "preview.jpg";

    private static final String PREVIEW_PNG = "preview.png";

    private static final String PREVIEW_LIVE_GIF = "preview_live.gif";

    private static final String TAG_WEBP = ".webp";

    /**
     * Names (folder names) of all built-in stick wallpapers, sorted; empty when the folder is
     * missing.
     */
    @NonNull
    public static List<String> getAllDefaultStickWallpaperNames() {
        List<String> names = new ArrayList<>();
        for (File folder : getStickWallpaperFolders()) {
            names.add(folder.getName());
        }
        return names;
    }

    /**
     * Still preview files of all built-in stick wallpapers, one per wallpaper that has one.
     */
    @NonNull
    public static List<String> getStaticPreviewFilePaths() {
        List<String> paths = new ArrayList<>();
        for (File folder : getStickWallpaperFolders()) {
            File preview = getStaticPreviewFile(folder);
            if (preview != null) {
                paths.add(preview.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * The webp animation that belongs with the preview file {@code previewFile}, or null when its
     * folder holds none.
     */
    @Nullable
    public static String getRelativeStickWallpaperFilePtah(@NonNull File previewFile) {
        File folder = previewFile.getParentFile();
        if (folder == null) {
            return null;
        }
        File named = new File(folder, folder.getName() + TAG_WEBP);
        if (named.exists()) {
            return named.getAbsolutePath();
        }
        File[] files = folder.listFiles((dir, name) -> name.endsWith(TAG_WEBP));
        if (files == null || files.length == 0) {
            LogUtils.debugE(TAG, "getRelativeStickWallpaperFilePtah fail. no webp in " + folder);
            return null;
        }
        Arrays.sort(files);
        return files[0].getAbsolutePath();
    }

    /**
     * The live preview (preview_live.gif) that belongs with the preview file {@code previewFile},
     * or null when it does not exist.
     */
    @Nullable
    public static String getRelativeLivePreviewFilePath(@NonNull File previewFile) {
        File folder = previewFile.getParentFile();
        if (folder == null) {
            return null;
        }
        File livePreview = new File(folder, PREVIEW_LIVE_GIF);
        return livePreview.exists() ? livePreview.getAbsolutePath() : null;
    }

    @Nullable
    private static File getStaticPreviewFile(File folder) {
        File jpg = new File(folder, PREVIEW_JPG);
        if (jpg.exists()) {
            return jpg;
        }
        File png = new File(folder, PREVIEW_PNG);
        return png.exists() ? png : null;
    }

    @NonNull
    private static List<File> getStickWallpaperFolders() {
        List<File> folders = new ArrayList<>();
        File myProductDirectory = Utils.getMyProductDirectory();
        if (myProductDirectory == null || !myProductDirectory.exists()) {
            LogUtils.debugE(TAG, "getStickWallpaperFolders() fail. Folder[my_product] does not exist.");
            return folders;
        }
        File stickDirectory = new File(myProductDirectory.getAbsolutePath() + WALLPAPER_FILE_DIR, STICK_WALLPAPER_FILE);
        File[] children = stickDirectory.listFiles(File::isDirectory);
        if (children == null) {
            LogUtils.debugE(TAG, "getStickWallpaperFolders() fail. Folder[stick_wallpaper] does not exist.");
            return folders;
        }
        Arrays.sort(children);
        folders.addAll(Arrays.asList(children));
        return folders;
    }
}
