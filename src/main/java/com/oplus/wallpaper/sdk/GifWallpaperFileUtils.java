/*
 * Finds the GIF wallpaper files shipped under the product directory by reading a list of names
 * from an XML manifest. getGifFilePaths is the entry point. It resolves the gif_wallpaper folder
 * through getGifWallpaperDirPath, then parses gif_wallpaper_info.xml into a map of string lists
 * with parseGifWallpaperXml. Finally it turns each listed name into an absolute .gif path through
 * getGifFilePath. Failures found along the way are logged and yield an empty or shorter list, so
 * the public method returns a list rather than null.
 */
package com.oplus.wallpaper.sdk;

import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Utils for Gif wallpaper file, that will be use to get gif wallpaper file.
 */
public class GifWallpaperFileUtils {

    private static final String TAG = "GifWallpaperFileUtils";

    /**
     * Appended to the product directory path by string concatenation, so the leading slash
     * supplies the path separator.
     */
    private static final String WALLPAPER_FILE_DIR = "/decouping_wallpaper";

    private static final String TAG_VERSION_CODE = "versionCode";

    private static final String TAG_GIF_WALLPAPER_FILE_NAME_ARRAY = "gif_wallpaper_file_name_array";

    private static final String GIF_WALLPAPER_FILE = "gif_wallpaper";

    private static final String GIF_WALLPAPER_XML_FILE = "gif_wallpaper_info.xml";

    private static final String TAG_GIF = ".gif";

    /**
     * Key under which parseGifWallpaperXml stores the versionCode element text, wrapped in a
     * one-element list.
     */
    protected static final String KEY_VERSION_CODE = "version_code"; // map key

    /**
     * Key under which the parsed list of GIF names is stored; getGifFilePaths reads the names back
     * from it.
     */
    protected static final String KEY_GIF_WALLPAPER_FILE_NAME_ARRAY
            = "key_gif_wallpaper_file_name_array"; // map key of file name array

    /**
     * Builds the absolute path of directoryPath/fileName.gif, where fileName comes without the
     * extension. It returns null when no directory can be found or the file is missing.
     */
    private static String getGifFilePath(@Nullable final String directoryPath,
                                         @NonNull final String fileName) {
        // get directory path
        String realDirectoryPath = directoryPath;
        // A null or empty directory falls back to the standard gif_wallpaper folder, which may
        // itself be null if any level is missing.
        if (TextUtils.isEmpty(realDirectoryPath)) {
            realDirectoryPath = getGifWallpaperDirPath();
        }
        if (TextUtils.isEmpty(realDirectoryPath)) {
            return null;
        }

        // check file existed
        File file = new File(realDirectoryPath, fileName + TAG_GIF);
        // Only an existing file yields a path; a missing one is logged and reported as null.
        boolean isFileExist = isFileExists(file);
        if (isFileExist) {
            return file.getAbsolutePath();
        }

        LogUtils.debugE(TAG, "getGifFilePath[" + fileName + "] fail. file does not exist.");
        return null;
    }

    /**
     * get gif wallpaper file paths
     *
     * @return - paths of the listed gif files that exist.
     */
    public static List<String> getGifFilePaths() {
        LogUtils.debugD(TAG, "getGifFilePaths()");

        // Filled in place by parseGifWallpaperXml; each value is a list, even for single values
        // such as the version code.
        HashMap<String, List<String>> data = new HashMap<>();
        List<String> fileNames = new ArrayList<>();

        // check folder exist
        String gifWallpaperDirPath = getGifWallpaperDirPath();
        // Without the folder there is nothing to look up, so an empty list is returned.
        if (TextUtils.isEmpty(gifWallpaperDirPath)) {
            return fileNames;
        }

        // check xml file exist
        File xmlFile = new File(gifWallpaperDirPath, GIF_WALLPAPER_XML_FILE);
        if (!isFileExists(xmlFile)) {
            LogUtils.debugE(TAG, "getGifFilePaths() fail. "
                    + "File[" + GIF_WALLPAPER_XML_FILE + "] does not exist.");
            return fileNames;
        }

        // parse xml to get files names
        parseGifWallpaperXml(xmlFile, data);

        // get file name array
        List<String> gifWallpaperNames =
                data.get(KEY_GIF_WALLPAPER_FILE_NAME_ARRAY);
        // Null when the XML has no name array element, or when parsing failed before reaching it.
        if (gifWallpaperNames == null) {
            LogUtils.debugE(TAG, "getGifFilePaths() fail because gifWallpaperNames are null."
                    + " Please check " + GIF_WALLPAPER_XML_FILE);
            return fileNames;
        }

        // get all gif wallpaper file paths
        for (String gifWallpaperName : gifWallpaperNames) {
            String filePath = getGifFilePath(gifWallpaperDirPath, gifWallpaperName);
            // Names whose file is missing are skipped. For example, names [a, b] with only a.gif
            // present give a one-element list.
            if (!TextUtils.isEmpty(filePath)) {
                fileNames.add(filePath);
            }
        }

        return fileNames;
    }

    /**
     * Walks the product directory, then decouping_wallpaper, then gif_wallpaper, returning null at
     * the first level that does not exist.
     */
    private static String getGifWallpaperDirPath() {
        // check product folder exist
        File myProductDirectory = Utils.getMyProductDirectory();
        if (!isFileExists(myProductDirectory)) {
            LogUtils.debugE(TAG, "getGifWallpaperDirPath() fail."
                    + " Folder[my_product] does not exist.");
            return null;
        }

        // check wallpaper directory
        File wallpaperDirectory =
                new File(myProductDirectory.getAbsolutePath() + WALLPAPER_FILE_DIR);
        if (!isFileExists(wallpaperDirectory)) {
            LogUtils.debugE(TAG, "getGifWallpaperDirPath() fail."
                    + " Folder[decouping_wallpaper] does not exist.");
            return null;
        }

        // check gif wallpaper directory
        File gifWallpaperDirectory =
                new File(wallpaperDirectory.getAbsolutePath(), GIF_WALLPAPER_FILE);
        if (!isFileExists(gifWallpaperDirectory)) {
            LogUtils.debugE(TAG, "getGifWallpaperDirPath() fail."
                    + " Folder[gif_wallpaper] does not exist.");
            return null;
        }

        return gifWallpaperDirectory.getAbsolutePath();
    }

    /**
     * A null-tolerant existence check that does not tell files from directories, so it serves both
     * the folder checks and the file checks.
     */
    private static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    private static void parseGifWallpaperXml(
            File wallpaperInfoFile, HashMap<String, List<String>> data) {
        InputStream in = null;
        try {
            in = new FileInputStream(wallpaperInfoFile);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            int eventType = parser.getEventType();
            // Visits each parse event once. Only START_TAG events for the two known element names
            // write to data; all other elements are ignored.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String node = parser.getName();
                        if (TAG_VERSION_CODE.equals(node)) {
                            List<String> list = new ArrayList<>();
                            // nextText consumes the element's text and leaves the parser on its
                            // end tag, so the following next call moves past that element.
                            list.add(parser.nextText());
                            data.put(KEY_VERSION_CODE, list);
                        } else if (TAG_GIF_WALLPAPER_FILE_NAME_ARRAY.equals(node)) {
                            // Array parsing is delegated to the shared helper, which is given both
                            // the element name and the map key to store the names under.
                            WallpaperFileUtils.parseWallpaperXmlArray(data, parser,
                                    TAG_GIF_WALLPAPER_FILE_NAME_ARRAY,
                                    KEY_GIF_WALLPAPER_FILE_NAME_ARRAY);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any parse or I/O error is logged and swallowed, so data keeps whatever entries were
            // stored before the failure.
            LogUtils.debugE(TAG, "getWallpaperFileArray e = " + e);
        } finally {
            // Closes the stream on both the success and the error path; a failure while closing is
            // ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    //empty
                }
            }
        }
    }
}
