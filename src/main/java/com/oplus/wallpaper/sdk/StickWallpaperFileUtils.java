/*
 * Static helpers find the stick wallpaper folders on the my_product partition and derive names and
 * file paths from them. Every folder-based lookup goes through getStickWallpaperFolders, which
 * lists the folders sorted by path. Because of that, names, random picks and preview lists share
 * one order, and all of them come back empty (or do nothing) when the partition or directory is
 * missing. Whether a stick wallpaper is showing depends on which service draws the flip's sub
 * display. The applied name comes from a per-user system setting. The preview-relative lookups
 * start from a preview file and work in its parent folder, without listing the other folders.
 */
package com.oplus.wallpaper.sdk;

import android.app.OplusWallpaperManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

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

    /**
     * Matched with a case-sensitive endsWith, so a file ending in ".WEBP" is not found.
     */
    private static final String TAG_WEBP = ".webp";

    /** The colorful engine service that draws stick wallpapers. */
    private static final String STICK_WALLPAPER_SERVICE =
            "com.heytap.colorfulengine.wallpaper.services.StickWallpaperService";

    /** Set by the wallpaper controller to the name of the stick wallpaper it applied. */
    private static final String KEY_STICK_WALLPAPER_NAME = "oplus_stick_wallpaper_name";

    /** Wallpaper flag of the flip's sub display. */
    private static final int FLAG_FLIP_SUB_DISPLAY = 32;

    /** Receives an opened webp file: {@code file} is closed by the receiver when done. */
    public interface WebpStreamConsumer {
        /**
         * The loader never closes the stream itself; input reads from file, so closing file also
         * ends input.
         */
        void accept(Closeable file, InputStream input) throws IOException;
    }

    /**
     * Whether the flip's sub display of user {@code userId} shows a stick wallpaper, i.e. its
     * wallpaper is drawn by the stick wallpaper service.
     */
    public static boolean isStickWallpaperShowing(int userId) {
        // One mask is passed, FLAG_SYSTEM ORed with the sub display flag.
        WallpaperInfo info = OplusWallpaperManager.getWallpaperInfo(userId,
                WallpaperManager.FLAG_SYSTEM | FLAG_FLIP_SUB_DISPLAY);
        // A null info gives false instead of a NullPointerException, and only an exact match of
        // the service class name counts.
        return info != null && STICK_WALLPAPER_SERVICE.equals(info.getServiceName());
    }

    /**
     * Name of the stick wallpaper last applied, as recorded by the wallpaper controller; null when
     * none was recorded.
     */
    @Nullable
    public static String getCurrentStickWallpaperName(@NonNull Context context, int userId) {
        // Read per user from Settings.System, so each user can have a different recorded name.
        return Settings.System.getStringForUser(context.getContentResolver(), KEY_STICK_WALLPAPER_NAME,
                userId);
    }

    /**
     * A built-in stick wallpaper picked at random; throws IllegalStateException when there is none.
     */
    @NonNull
    public static String getRandomStickWallpaperName() {
        List<String> names = getAllDefaultStickWallpaperNames();
        // Checked first because Random.nextInt(0) throws IllegalArgumentException.
        if (names.isEmpty()) {
            throw new IllegalStateException("no stick wallpaper");
        }
        // nextInt(size) gives 0 to size - 1; with 3 names the index is 0, 1 or 2.
        return names.get(new Random().nextInt(names.size()));
    }

    /**
     * Opens webp file number {@code index} (in name order) of the stick wallpaper {@code name} and
     * hands it to {@code consumer}; nothing happens when it does not exist.
     */
    public static void loadWebpFileInputStream(@Nullable String name, int index,
            @NonNull WebpStreamConsumer consumer) {
        // A null name ends the call before any folder is listed.
        if (name == null) {
            return;
        }
        // Folder names must equal name exactly.
        for (File folder : getStickWallpaperFolders()) {
            if (!folder.getName().equals(name)) {
                continue;
            }
            // listFiles returns null when the folder cannot be listed, which the next check treats
            // as having no file.
            File[] files = folder.listFiles((dir, fileName) -> fileName.endsWith(TAG_WEBP));
            // With 2 webp files only indexes 0 and 1 are valid; index 2 or -1 is logged and
            // nothing is opened.
            if (files == null || index < 0 || index >= files.length) {
                LogUtils.debugE(TAG, "loadWebpFileInputStream fail. no webp " + index + " in " + folder);
                return;
            }
            // Sorting by path keeps an index pointing at the same file on every call, for example
            // a.webp as 0 and b.webp as 1.
            Arrays.sort(files);
            try {
                // A missing or unreadable file throws FileNotFoundException, an IOException, which
                // lands in the catch below together with any IOException from the consumer.
                FileInputStream file = new FileInputStream(files[index]);
                consumer.accept(file, new BufferedInputStream(file));
            } catch (IOException e) {
                LogUtils.debugE(TAG, "loadWebpFileInputStream fail. e = " + e);
            }
            // Only the first matching folder is tried, whether or not its webp opened.
            return;
        }
    }

    /**
     * Names (folder names) of all built-in stick wallpapers, sorted; empty when the folder is
     * missing.
     */
    @NonNull
    public static List<String> getAllDefaultStickWallpaperNames() {
        // Keeps the sorted folder order, so a name's position matches its folder's position.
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
        // Folders without a still preview are skipped, so this list can be shorter than the name
        // list and its positions need not line up with it.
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
        // getParentFile is null when the path has no parent part, for example a bare
        // "preview.jpg".
        File folder = previewFile.getParentFile();
        if (folder == null) {
            return null;
        }
        // A webp named after its folder wins, for example wave/wave.webp; otherwise the first webp
        // in path order is used.
        File named = new File(folder, folder.getName() + TAG_WEBP);
        if (named.exists()) {
            return named.getAbsolutePath();
        }
        File[] files = folder.listFiles((dir, name) -> name.endsWith(TAG_WEBP));
        if (files == null || files.length == 0) {
            LogUtils.debugE(TAG, "getRelativeStickWallpaperFilePtah fail. no webp in " + folder);
            return null;
        }
        // Sorting makes the fallback pick the same file on every call.
        Arrays.sort(files);
        return files[0].getAbsolutePath();
    }

    /**
     * The live preview (preview_live.gif) that belongs with the preview file {@code previewFile},
     * or null when it does not exist.
     */
    @Nullable
    public static String getRelativeLivePreviewFilePath(@NonNull File previewFile) {
        // A preview path without a parent part gives null here too.
        File folder = previewFile.getParentFile();
        if (folder == null) {
            return null;
        }
        File livePreview = new File(folder, PREVIEW_LIVE_GIF);
        return livePreview.exists() ? livePreview.getAbsolutePath() : null;
    }

    /**
     * JPG is checked before PNG, so when both exist the JPG is returned; null when neither exists.
     */
    @Nullable
    private static File getStaticPreviewFile(File folder) {
        File jpg = new File(folder, PREVIEW_JPG);
        if (jpg.exists()) {
            return jpg;
        }
        File png = new File(folder, PREVIEW_PNG);
        return png.exists() ? png : null;
    }

    /**
     * Builds a new list on every call, so callers may change it; it is empty whenever either
     * directory is missing.
     */
    @NonNull
    private static List<File> getStickWallpaperFolders() {
        List<File> folders = new ArrayList<>();
        File myProductDirectory = Utils.getMyProductDirectory();
        if (myProductDirectory == null || !myProductDirectory.exists()) {
            LogUtils.debugE(TAG, "getStickWallpaperFolders() fail. Folder[my_product] does not exist.");
            return folders;
        }
        // The leading slash of WALLPAPER_FILE_DIR joins it to the product path, giving
        // <my_product>/decouping_wallpaper/stick_wallpaper.
        File stickDirectory = new File(myProductDirectory.getAbsolutePath() + WALLPAPER_FILE_DIR, STICK_WALLPAPER_FILE);
        // Only subdirectories are kept, so loose files in stick_wallpaper are ignored; null means
        // the directory could not be listed.
        File[] children = stickDirectory.listFiles(File::isDirectory);
        if (children == null) {
            LogUtils.debugE(TAG, "getStickWallpaperFolders() fail. Folder[stick_wallpaper] does not exist.");
            return folders;
        }
        // File order compares path strings, so folders come out in name order.
        Arrays.sort(children);
        folders.addAll(Arrays.asList(children));
        return folders;
    }
}
