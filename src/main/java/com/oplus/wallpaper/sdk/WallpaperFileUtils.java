package com.oplus.wallpaper.sdk;

import android.content.Context;
import android.os.OplusPropertyList;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.oplus.content.OplusFeatureConfigManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * All members are static; the KEY_ constants below are the map keys shared by the XML parser, the
 * per-root merge and callers in the package.
 */
class WallpaperFileUtils {
    private static final String TAG = "FileUtils";
    /**
     * Name of the wallpaper folder looked for under each root, under root/cust and under
     * root/cust/<region mark>.
     */
    private static final String WALLPAPER_FILE_DIR = "/decouping_wallpaper";
    private static final String CUSTOM_OPERATOR_WALLPAPER_FILE_DIR = "/cust";
    /**
     * Appended to the company root to find the custom folder, which holds its own common/ images
     * and its own wallpaper_info.xml.
     */
    private static final String CUSTOM_WALLPAPER_FILE_DIR = "/media/wallpaper/customize";
    /**
     * Keys of the maps returned to callers: the ordered path list, the name list read from XML,
     * and a one-element list holding the version code as a string.
     */
    protected static final String KEY_WALLPAPER_FILE_PATH = "key_wallpaper_file_path";
    protected static final String KEY_WALLPAPER_FILE_NAME_ARRAY = "key_wallpaper_file_name_array";
    protected static final String KEY_VERSION_CODE = "version_code";
    /**
     * Map key for the single text value of an only_load_curr_dir_wallpaper tag; the merge code
     * treats only the exact string "true" as set.
     */
    private static final String KEY_ONLY_LOAD_CURR_DIR_WALLPAPER = "key_only_load_curr_dir_wallpaper";
    private static final String TAG_DEFAULT_LOCK_WALLPAPER_NAME = "default_lock_wallpaper_name";
    /**
     * Keys for name arrays whose tag carries the region or operator suffix built by
     * getTagWithSuffix.
     */
    private static final String KEY_WALLPAPER_FILE_NAME_ARRAY_REGION = "key_wallpaper_file_name_array_region";
    private static final String KEY_WALLPAPER_FILE_NAME_ARRAY_OPERATOR = "key_wallpaper_file_name_array_operator";
    /**
     * Image subfolder under each wallpaper folder; the resolution-specific folder
     * common/res_<width>x<height> is tried before it.
     */
    private static final String WALLPAPER_IMG_FILE = "common";
    /**
     * Folder under common/ whose subfolders each hold a wallpaper_config.json describing one
     * group.
     */
    private static final String WALLPAPER_GROUP_FILE = "wallpaper_group";
    private static final String WALLPAPER_GROUP_JSON_FILE = "wallpaper_config.json";
    /**
     * Field names read from wallpaper_config.json; the path fields are joined to the group
     * subfolder after their first character is dropped.
     */
    private static final String JSON_VERSION = "version";
    private static final String JSON_WALLPAPERS = "wallpapers";
    private static final String JSON_ORIGINPATH = "originPath";
    private static final String JSON_THUMBPATH = "thumbPath";
    private static final String JSON_VIDEOPATH = "videoPath";
    private static final String WALLPAPER_XML_FILE = "wallpaper_info.xml";
    private static final String TAG_ONLY_LOAD_CURR_DIR_WALLPAPER = "only_load_curr_dir_wallpaper";
    private static final String TAG_VERSION_CODE = "versionCode";
    private static final String TAG_WALLPAPER_FILE_NAME_ARRAY = "wallpaper_file_name_array";
    private static final String TAG_ITEM = "item";
    /**
     * Together with the product root these form
     * <product>/decouping_wallpaper/default/liveWallpaper, where mix_wallpaper_config.json and the
     * video files sit.
     */
    private static final String LIVE_WALLPAPER_FILE = "/liveWallpaper";
    private static final String MIX_WALLPAPER_JSON_FILE = "mix_wallpaper_config.json";
    private static final String WALLPAPER_DEFAULT_FILE = "/default";
    /**
     * Values passed to WallpaperItem.setWallpaperType: still image, video only, and still image
     * paired with a video.
     */
    private static final int WALLPAPER_TYPE_STATIC = 1;
    private static final int WALLPAPER_TYPE_DYNAMIC = 2;
    private static final int WALLPAPER_TYPE_MIX = 3;
    private static final String JSON_TITLE = "title";
    private static final String JSON_GROUP = "group";
    /**
     * Fields of each entry in mix_wallpaper_config.json, naming the video file and its matching
     * still image file.
     */
    private static final String LIVE_WALLPAPER_NAME = "liveName";
    private static final String STATIC_WALLPAPER_NAME = "staticName";
    /**
     * Group id and fixed title for the first group, which is built from the merged image list
     * rather than from a JSON file.
     */
    private static final String GROUP_CLASSIC = "Classic";
    private static final String GROUP_CLASSIC_TITLE = "经典壁纸";
    /**
     * Starts true and is cleared by getAllDirectoryWallpaperResource when any of its first four
     * roots contributes both paths and names. Nothing in this class sets it back to true, so from
     * then on parseWallpaperXml skips region and operator name arrays for the life of the process.
     */
    private static boolean sIsReadProductCustomizeWallpaper = true;
    /**
     * Relative paths, which File resolves against the process working directory; getAllDirMap
     * checks them for group JSON folders whose origin images it appends to the result.
     */
    private static final String WALLPAPER_MY_COMPANY = "my_company/decouping_wallpaper";
    private static final String WALLPAPER_MY_PRODUCT = "my_product/decouping_wallpaper";

    WallpaperFileUtils() {
    }

    /**
     * Entry point for callers; returns the merge across all roots for the given screen size.
     */
    protected static HashMap<String, List<String>> getWallpaperResource(Context context, int height, int width) {
        return getAllDirectoryWallpaperResource(height, width);
    }

    /**
     * Scans one root's three wallpaper folders (plain, cust, cust/<region mark>) in that order
     * into one map. Image paths accumulate, while XML values parsed later overwrite earlier ones
     * under the same key. Returns null when the root is null or absent, or has none of the three
     * folders; otherwise the map holds KEY_WALLPAPER_FILE_PATH, possibly as an empty list.
     */
    private static HashMap<String, List<String>> getWallpaperResource(File wallpaperRoorDirFile, int height, int width) {
        if (wallpaperRoorDirFile != null && wallpaperRoorDirFile.exists()) {
            File my_company_wallpaper_file = new File(wallpaperRoorDirFile, WALLPAPER_FILE_DIR);
            File my_operator_wallpaper_file = new File(wallpaperRoorDirFile, CUSTOM_OPERATOR_WALLPAPER_FILE_DIR + WALLPAPER_FILE_DIR);
            File my_country_wallpaper_file = new File(wallpaperRoorDirFile, CUSTOM_OPERATOR_WALLPAPER_FILE_DIR + File.separator + getRegionMark() + WALLPAPER_FILE_DIR);
            if (my_company_wallpaper_file.exists() || my_operator_wallpaper_file.exists() || my_country_wallpaper_file.exists()) {
                HashMap<String, List<String>> wallpaperMap = new HashMap();
                List<String> wallpaperFilePathList = new ArrayList();
                if (my_company_wallpaper_file.exists()) {
                    processWallpaperDirectory(wallpaperRoorDirFile, my_company_wallpaper_file, height, width, wallpaperFilePathList, wallpaperMap);
                }

                if (my_operator_wallpaper_file.exists()) {
                    processWallpaperDirectory(wallpaperRoorDirFile, my_operator_wallpaper_file, height, width, wallpaperFilePathList, wallpaperMap);
                }

                if (my_country_wallpaper_file.exists()) {
                    processWallpaperDirectory(wallpaperRoorDirFile, my_country_wallpaper_file, height, width, wallpaperFilePathList, wallpaperMap);
                }

                // Stored after all three folders so the shared list, filled in place by
                // processWallpaperDirectory, is complete.
                wallpaperMap.put(KEY_WALLPAPER_FILE_PATH, wallpaperFilePathList);
                LogUtils.debugD(TAG, " wallpaperRoorDirFile=" + wallpaperRoorDirFile.getAbsolutePath() + "Found " + wallpaperFilePathList.size() + " wallpaper files");
                return wallpaperMap;
            } else {
                LogUtils.debugD(TAG, "No wallpaper directory found in: " + wallpaperRoorDirFile.getPath());
                return null;
            }
        } else {
            LogUtils.debugE(TAG, "getWallpaperResource. wallpaperDecoupingDirFile = " + wallpaperRoorDirFile);
            return null;
        }
    }

    /**
     * Adds the images of one wallpaper folder to the shared path list and merges its
     * wallpaper_info.xml into the shared map; an error in either step is logged and does not stop
     * the other.
     */
    private static void processWallpaperDirectory(File wallpaperRootDir, File wallpaperDecoupingDirFile, int height, int width, List<String> wallpaperFilePathList, HashMap<String, List<String>> wallpaperMap) {
        // For width 1080 and height 2400 this is /common/res_1080x2400; if that folder is missing
        // the plain common folder is used, and if that is missing too the XML is not read at all.
        String resolution = "/" + WALLPAPER_IMG_FILE + "/res_" + width + "x" + height;
        File wallpaperImgDirFile = new File(wallpaperDecoupingDirFile.getAbsolutePath() + resolution);
        if (!wallpaperImgDirFile.exists()) {
            wallpaperImgDirFile = new File(wallpaperDecoupingDirFile.getAbsolutePath() + "/" + WALLPAPER_IMG_FILE);
            if (!wallpaperImgDirFile.exists()) {
                return;
            }
        }

        try {
            traversWallpaperFile(wallpaperImgDirFile, wallpaperFilePathList);
        } catch (Exception e) {
            LogUtils.debugE(TAG, "Error traversing wallpaper files: " + e.getMessage());
        }

        File wallpaperXmlFileDir = new File(wallpaperDecoupingDirFile.getAbsolutePath(), WALLPAPER_XML_FILE);
        // Only for the company root may the XML also sit inside common/; other roots must have it
        // beside common/.
        if (!wallpaperXmlFileDir.exists() && wallpaperRootDir.equals(Utils.getMyCompanyDirectory())) {
            wallpaperXmlFileDir = new File(wallpaperDecoupingDirFile.getAbsolutePath(), WALLPAPER_IMG_FILE + "/" + WALLPAPER_XML_FILE);
        }

        if (wallpaperXmlFileDir.exists()) {
            try {
                parseWallpaperXml(wallpaperXmlFileDir, wallpaperMap);
            } catch (Exception e) {
                LogUtils.debugE(TAG, "Error parsing wallpaper XML: " + e.getMessage());
            }
        }

    }

    /**
     * Builds the Classic group from the merged image list. It calls the full merge with size 0x0,
     * so the res_0x0 folder is normally absent and the plain common folders are used. That call
     * also updates sIsReadProductCustomizeWallpaper, and the group is added only when the merge
     * returned a path list.
     */
    private static void addClassicGroup(List<WallpaperGroup> ret) {
        HashMap<String, List<String>> allWallpaperMap = getAllDirectoryWallpaperResource(0, 0);
        List<String> imgFilePathList = allWallpaperMap != null ? allWallpaperMap.get(KEY_WALLPAPER_FILE_PATH) : null;
        if (ret == null) {
            return;
        }
        WallpaperGroup wallpaperCategory = new WallpaperGroup();
        List<WallpaperItem> wallpaperData = new ArrayList<>();

        wallpaperCategory.setGroup(GROUP_CLASSIC);
        wallpaperCategory.setTitle(GROUP_CLASSIC_TITLE);
        wallpaperCategory.setVersion(1);
        // Keyed by still image file name, giving the paired video file name.
        HashMap<String, String> mixWallpapers = getMixWallpapers(false);
        if (imgFilePathList != null) {
            for (int i = 0; i < imgFilePathList.size(); i++) {
                String thumbPath = imgFilePathList.get(i);
                // Skips paths under a wallpaper_group folder, such as the group origin images that
                // getAllDirMap appends, so those appear only in their own groups.
                if (thumbPath.contains(WALLPAPER_GROUP_FILE)) {
                    continue;
                }
                // The match is by bare file name: /a/common/sea.jpg looks up sea.jpg.
                String liveName = mixWallpapers.get(new File(thumbPath).getName());
                WallpaperItem wallpaperItem = new WallpaperItem();
                wallpaperItem.setThumbPath(thumbPath);
                wallpaperItem.setOriginPath(thumbPath);
                // An item with a listed pair is typed MIX when the product root exists; its video
                // path and live name are filled in only when the video file exists under
                // default/liveWallpaper.
                File parentDirFile = Utils.getMyProductDirectory();
                if (parentDirFile != null && parentDirFile.exists() && !TextUtils.isEmpty(liveName)) {
                    String videoPath = parentDirFile.getAbsolutePath() + WALLPAPER_FILE_DIR + WALLPAPER_DEFAULT_FILE + LIVE_WALLPAPER_FILE + File.separator + liveName;
                    File videoFile = new File(videoPath);

                    if (videoFile.exists()) {
                        wallpaperItem.setOriginVideoPath(videoPath);
                        wallpaperItem.setMixWallpaper(!TextUtils.isEmpty(liveName));
                        wallpaperItem.setLiveWallpaperName(liveName);
                    }
                    wallpaperItem.setWallpaperType(WALLPAPER_TYPE_MIX);
                } else {
                    wallpaperItem.setWallpaperType(WALLPAPER_TYPE_STATIC);
                }
                wallpaperData.add(wallpaperItem);
                LogUtils.debugD(TAG, "parseWallpaperJSON JSON thumb " + thumbPath);
            }
            wallpaperCategory.setWallpaperItem(wallpaperData);
            ret.add(wallpaperCategory);

        }
    }

    /**
     * Final step of the merge: reorders paths by the merged name list, then appends origin images
     * from the first group JSON folder found, the name list and the summed version code. Returns
     * null when either input list is empty or no path matched a name, so callers get null rather
     * than an empty map.
     */
    private static HashMap<String, List<String>> getAllDirMap(List<String> allFileNameList, List<String> allFilePathList, List<String> versionCodeArrayList, int allDirectoryVersionCode) {
        if (allFileNameList.size() != 0 && allFilePathList.size() != 0) {
            // Paths whose base name is not in the name list are dropped here.
            List<String> allSortFilePathList = sortList(allFilePathList, allFileNameList);
            if (allSortFilePathList.size() == 0) {
                LogUtils.debugE(TAG, "getAllDirectoryWallpaperResource sort sortPathList null");
                return null;
            } else {
                HashMap<String, List<String>> wallpaperMap = new HashMap();
                wallpaperMap.put(KEY_WALLPAPER_FILE_PATH, allSortFilePathList);
                // First match wins: the product folder is read only when the company one is
                // absent.
                if (new File(WALLPAPER_MY_COMPANY + "/common/" + WALLPAPER_GROUP_FILE).exists()) {
                    // These origin paths come after the sorted ones and are not filtered by the
                    // name list.
                    parseWallpaperJSONAll(allSortFilePathList, WALLPAPER_MY_COMPANY + "/common/" + WALLPAPER_GROUP_FILE);
                } else if (new File(WALLPAPER_MY_PRODUCT + "/common/" + WALLPAPER_GROUP_FILE).exists()) {
                    parseWallpaperJSONAll(allSortFilePathList, WALLPAPER_MY_PRODUCT + "/common/" + WALLPAPER_GROUP_FILE);
                }
                wallpaperMap.put(KEY_WALLPAPER_FILE_NAME_ARRAY, allFileNameList);
                // versionCodeArrayList arrives empty from getAllDirectoryWallpaperResource, so the
                // stored list holds just this one value.
                versionCodeArrayList.add(String.valueOf(allDirectoryVersionCode));
                LogUtils.debugE(TAG, "getAllDirectoryWallpaperResource allDirectoryVersionCode = " + allDirectoryVersionCode);
                wallpaperMap.put(KEY_VERSION_CODE, versionCodeArrayList);
                return wallpaperMap;
            }
        } else {
            LogUtils.debugE(TAG, "getAllDirectoryWallpaperResource wallpaper allFileNameList or allFilePathList null");
            return null;
        }
    }

    /**
     * Merges roots in priority order: company, operator, getBigBallDirectory, region, then custom
     * and product. Each of the first four adds its paths and names only when both lists exist. A
     * root whose only-load text is "true" returns at once with what has been merged so far, so
     * lower roots are left out. Version codes add up: company 3, operator 2 and product 5 give 10.
     */
    private static HashMap<String, List<String>> getAllDirectoryWallpaperResource(int height, int width) {

        // All four roots are scanned before any merge step clears
        // sIsReadProductCustomizeWallpaper, so their XML is parsed with the flag's value from
        // before this call.
        HashMap<String, List<String>> my_company_wallpaper_map = getWallpaperResource(Utils.getMyCompanyDirectory(), height, width);
        HashMap<String, List<String>> my_operator_wallpaper_map = getWallpaperResource(Utils.getMyOperatorDirectory(), height, width);
        HashMap<String, List<String>> my_big_ball_wallpaper_map = getWallpaperResource(Utils.getBigBallDirectory(), height, width);
        HashMap<String, List<String>> my_region_wallpaper_map = getWallpaperResource(Utils.getRegionDirectory(), height, width);
        LogUtils.debugD(TAG, "getAllDirectoryWallpaperResource companyMap = " + my_company_wallpaper_map +
                " carrierMap = " + my_operator_wallpaper_map + " bigballMap = " + my_big_ball_wallpaper_map + " regionMap=" + my_region_wallpaper_map);

        List<String> versionCodeArrayList = new ArrayList<>();
        List<String> allFileNameList = new ArrayList<>();
        List<String> allFilePathList = new ArrayList<>();

        int allDirectoryVersionCode = 0;
        boolean onlyLoadCompanyWallpaper = false;
        if (my_company_wallpaper_map != null) {
            List<String> onlyLoadCurrDirWallpaperList = my_company_wallpaper_map.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER);
            if (onlyLoadCurrDirWallpaperList != null && onlyLoadCurrDirWallpaperList.size() > 0) {
                // TextUtils.equals is exact, so "TRUE" or " true" leaves the flag false.
                onlyLoadCompanyWallpaper = TextUtils.equals(onlyLoadCurrDirWallpaperList.get(0), "true");
            }
            List<String> wallpaperFilePathList = my_company_wallpaper_map.get(KEY_WALLPAPER_FILE_PATH);
            List<String> wallpaperFileNameList = my_company_wallpaper_map.get(KEY_WALLPAPER_FILE_NAME_ARRAY);
            if (wallpaperFilePathList != null && wallpaperFileNameList != null) {
                allFilePathList.addAll(wallpaperFilePathList);
                allFileNameList.addAll(wallpaperFileNameList);
                // Once a root provides both lists, the custom and product XML parsed below skip
                // region and operator arrays.
                sIsReadProductCustomizeWallpaper = false;
            }
            List<String> versionCodeList = my_company_wallpaper_map.get(KEY_VERSION_CODE);
            if (versionCodeList != null && versionCodeList.size() > 0) {
                // The company value is assigned rather than added because it comes first; a
                // non-numeric versionCode throws NumberFormatException out of this method.
                allDirectoryVersionCode = Integer.parseInt(versionCodeList.get(0));
            }
        }

        LogUtils.debugD(TAG, "getAllDirectoryWallpaperResource onlyLoadCompanyWallpaper = " + onlyLoadCompanyWallpaper);
        // The remaining roots are not merged, although their maps were already built above.
        if (onlyLoadCompanyWallpaper) {
            return getAllDirMap(allFileNameList, allFilePathList, versionCodeArrayList, allDirectoryVersionCode);
        }

        boolean onlyLoadCarrierWallpaper = false;
        if (my_operator_wallpaper_map != null) {
            List<String> onlyLoadCurrDirWallpaperList = my_operator_wallpaper_map.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER);
            if (onlyLoadCurrDirWallpaperList != null && onlyLoadCurrDirWallpaperList.size() > 0) {
                onlyLoadCarrierWallpaper = TextUtils.equals(onlyLoadCurrDirWallpaperList.get(0), "true");
            }
            List<String> wallpaperFilePathList = my_operator_wallpaper_map.get(KEY_WALLPAPER_FILE_PATH);
            List<String> wallpaperFileNameList = my_operator_wallpaper_map.get(KEY_WALLPAPER_FILE_NAME_ARRAY);
            if (wallpaperFilePathList != null && wallpaperFileNameList != null) {
                allFilePathList.addAll(wallpaperFilePathList);
                allFileNameList.addAll(wallpaperFileNameList);
                sIsReadProductCustomizeWallpaper = false;
            }
            List<String> versionCodeList = my_operator_wallpaper_map.get(KEY_VERSION_CODE);
            if (versionCodeList != null && versionCodeList.size() > 0) {
                allDirectoryVersionCode += Integer.parseInt(versionCodeList.get(0));
            }
        }

        LogUtils.debugD(TAG, "getAllDirectoryWallpaperResource onlyLoadCarrierWallpaper = "
                + onlyLoadCarrierWallpaper + ", allDirectoryVersionCode = " + allDirectoryVersionCode);
        if (onlyLoadCarrierWallpaper) {
            return getAllDirMap(allFileNameList, allFilePathList, versionCodeArrayList, allDirectoryVersionCode);
        }

        boolean onlyLoadBigBallWallpaper = false;
        if (my_big_ball_wallpaper_map != null) {
            List<String> onlyLoadCurrDirWallpaperList = my_big_ball_wallpaper_map.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER);
            if (onlyLoadCurrDirWallpaperList != null && onlyLoadCurrDirWallpaperList.size() > 0) {
                onlyLoadBigBallWallpaper = TextUtils.equals(onlyLoadCurrDirWallpaperList.get(0), "true");
            }
            List<String> wallpaperFilePathList = my_big_ball_wallpaper_map.get(KEY_WALLPAPER_FILE_PATH);
            List<String> wallpaperFileNameList = my_big_ball_wallpaper_map.get(KEY_WALLPAPER_FILE_NAME_ARRAY);
            if (wallpaperFilePathList != null && wallpaperFileNameList != null) {
                allFilePathList.addAll(wallpaperFilePathList);
                allFileNameList.addAll(wallpaperFileNameList);
                sIsReadProductCustomizeWallpaper = false;
            }
            List<String> versionCodeList = my_big_ball_wallpaper_map.get(KEY_VERSION_CODE);
            if (versionCodeList != null && versionCodeList.size() > 0) {
                allDirectoryVersionCode += Integer.parseInt(versionCodeList.get(0));
            }
        }

        LogUtils.debugD(TAG, "getAllDirectoryWallpaperResource onlyLoadBigBallWallpaper = "
                + onlyLoadBigBallWallpaper + ", allDirectoryVersionCode = " + allDirectoryVersionCode);
        if (onlyLoadBigBallWallpaper) {
            return getAllDirMap(allFileNameList, allFilePathList, versionCodeArrayList, allDirectoryVersionCode);
        }

        boolean onlyLoadRegionWallpaper = false;
        if (my_region_wallpaper_map != null) {
            List<String> onlyLoadCurrDirWallpaperList = my_region_wallpaper_map.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER);
            if (onlyLoadCurrDirWallpaperList != null && onlyLoadCurrDirWallpaperList.size() > 0) {
                onlyLoadRegionWallpaper = TextUtils.equals(onlyLoadCurrDirWallpaperList.get(0), "true");
            }
            List<String> wallpaperFilePathList = my_region_wallpaper_map.get(KEY_WALLPAPER_FILE_PATH);
            List<String> wallpaperFileNameList = my_region_wallpaper_map.get(KEY_WALLPAPER_FILE_NAME_ARRAY);
            if (wallpaperFilePathList != null && wallpaperFileNameList != null) {
                allFilePathList.addAll(wallpaperFilePathList);
                allFileNameList.addAll(wallpaperFileNameList);
                sIsReadProductCustomizeWallpaper = false;
            }
            List<String> versionCodeList = my_region_wallpaper_map.get(KEY_VERSION_CODE);
            if (versionCodeList != null && versionCodeList.size() > 0) {
                allDirectoryVersionCode += Integer.parseInt(versionCodeList.get(0));
            }
        }

        LogUtils.debugD(TAG, "getAllDirectoryWallpaperResource onlyLoadRegionWallpaper = "
                + onlyLoadRegionWallpaper + ", allDirectoryVersionCode = " + allDirectoryVersionCode);

        if (onlyLoadRegionWallpaper) {
            return getAllDirMap(allFileNameList, allFilePathList, versionCodeArrayList, allDirectoryVersionCode);
        }

        //custom oplus
        File oplusCustomWallpaperDirFile;
        File oplusCustomDirectory = Utils.getOplusCustomDirectory();
        HashMap<String, List<String>> customWallpaperMap = new HashMap<>();
        List<String> customWallpaperFilePathList = new ArrayList<>();
        File myCompanyDirectory = Utils.getMyCompanyDirectory();
        // The custom folder is looked up under the company root, and its XML is parsed even when
        // its common folder yields no images.
        if (myCompanyDirectory != null && myCompanyDirectory.exists()) {
            oplusCustomWallpaperDirFile = new File(myCompanyDirectory.getAbsolutePath() + CUSTOM_WALLPAPER_FILE_DIR);
            if (oplusCustomWallpaperDirFile.exists()) {
                File customWallpaperImgDirFile = new File(oplusCustomWallpaperDirFile.getAbsolutePath(), WALLPAPER_IMG_FILE);
                traversWallpaperFile(customWallpaperImgDirFile, customWallpaperFilePathList);
                customWallpaperMap.put(KEY_WALLPAPER_FILE_PATH, customWallpaperFilePathList);

                File wallpaperXmlFileDir = new File(oplusCustomWallpaperDirFile.getAbsolutePath(), WALLPAPER_XML_FILE);
                // Parsed with the current flag, which is false whenever a root above contributed
                // lists, so in that case only the plain name array and version code are found.
                parseWallpaperXml(wallpaperXmlFileDir, customWallpaperMap);
            }

            List<String> customWallpaperFileNameList;
            customWallpaperFilePathList = customWallpaperMap.get(KEY_WALLPAPER_FILE_PATH);
            customWallpaperFileNameList = customWallpaperMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY);
            // Unlike the first four roots, the custom folder does not clear the flag.
            if (customWallpaperFilePathList != null && customWallpaperFileNameList != null) {
                allFilePathList.addAll(customWallpaperFilePathList);
                allFileNameList.addAll(customWallpaperFileNameList);
            }

            List<String> versionCodeList = customWallpaperMap.get(KEY_VERSION_CODE);
            if (versionCodeList != null && versionCodeList.size() > 0) {
                allDirectoryVersionCode += Integer.parseInt(versionCodeList.get(0));
            }
        }

        //product
        File oplusProductWallpaperDirFile;
        File parentDirFile;
        HashMap<String, List<String>> productMap = new HashMap<>();
        List<String> productWallpaperFilePathList = new ArrayList<>();

        parentDirFile = Utils.getMyProductDirectory();
        if (parentDirFile != null && parentDirFile.exists()) {
            // The same three locations as getWallpaperResource, but under the product root and
            // without the resolution folder.
            String[] pathSuffixes = {WALLPAPER_FILE_DIR, CUSTOM_OPERATOR_WALLPAPER_FILE_DIR + WALLPAPER_FILE_DIR,
                    CUSTOM_OPERATOR_WALLPAPER_FILE_DIR + File.separator + getRegionMark() + WALLPAPER_FILE_DIR};
            List<String> productWallpaperFileNameList = new ArrayList<>();

            for (String pathSuffix : pathSuffixes) {
                oplusProductWallpaperDirFile = new File(parentDirFile.getAbsolutePath() + pathSuffix);
                if (oplusProductWallpaperDirFile.exists()) {
                    File productWallpaperImgDirFile = new File(oplusProductWallpaperDirFile.getAbsolutePath(), WALLPAPER_IMG_FILE);
                    // All three locations add to one path list.
                    traversWallpaperFile(productWallpaperImgDirFile, productWallpaperFilePathList);

                    File productXmlFileDir = new File(oplusProductWallpaperDirFile.getAbsolutePath(), WALLPAPER_XML_FILE);
                    if (productXmlFileDir.exists()) {
                        HashMap<String, List<String>> productXmlMap = new HashMap<>();
                        // Each product XML is parsed into its own map. The generic name arrays are
                        // combined; region and operator arrays are carried over, a later location's
                        // replacing an earlier one, and the version code comes from the base directory.
                        parseWallpaperXml(productXmlFileDir, productXmlMap);
                        if (productXmlMap.containsKey(KEY_WALLPAPER_FILE_NAME_ARRAY)) {
                            productWallpaperFileNameList.addAll(productXmlMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY));
                        }
                        if (productXmlMap.containsKey(KEY_WALLPAPER_FILE_NAME_ARRAY_REGION)) {
                            productMap.put(KEY_WALLPAPER_FILE_NAME_ARRAY_REGION, productXmlMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY_REGION));
                        }
                        if (productXmlMap.containsKey(KEY_WALLPAPER_FILE_NAME_ARRAY_OPERATOR)) {
                            productMap.put(KEY_WALLPAPER_FILE_NAME_ARRAY_OPERATOR, productXmlMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY_OPERATOR));
                        }
                        if (WALLPAPER_FILE_DIR.equals(pathSuffix) && productXmlMap.containsKey(KEY_VERSION_CODE)) {
                            productMap.put(KEY_VERSION_CODE, productXmlMap.get(KEY_VERSION_CODE));
                        }
                    }
                }
            }

            if (!productWallpaperFilePathList.isEmpty()) {
                productMap.put(KEY_WALLPAPER_FILE_PATH, productWallpaperFilePathList);
            }
            if (!productWallpaperFileNameList.isEmpty()) {
                productMap.put(KEY_WALLPAPER_FILE_NAME_ARRAY, productWallpaperFileNameList);
            }

            // Product names come from one array only: the operator array if any product XML had
            // it, else the region array, else the combined generic arrays. Nothing is added when
            // no product image was found, even if names were read.
            if (productWallpaperFilePathList.size() > 0) {
                allFilePathList.addAll(productWallpaperFilePathList);
                List<String> wallpaperFileNameList = productMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY);
                List<String> wallpaperFileNameArrayRegion = productMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY_REGION);
                List<String> wallpaperFileNameArrayOperator = productMap.get(KEY_WALLPAPER_FILE_NAME_ARRAY_OPERATOR);
                if (wallpaperFileNameArrayOperator != null) {
                    allFileNameList.addAll(wallpaperFileNameArrayOperator);
                } else if (wallpaperFileNameArrayRegion != null) {
                    allFileNameList.addAll(wallpaperFileNameArrayRegion);
                } else if (wallpaperFileNameList != null) {
                    allFileNameList.addAll(wallpaperFileNameList);
                }
                List<String> versionCodeList = productMap.get(KEY_VERSION_CODE);
                // Only the base product folder's version code counts, as it is the only one copied
                // into productMap above.
                if (versionCodeList != null && versionCodeList.size() > 0) {
                    allDirectoryVersionCode += Integer.parseInt(versionCodeList.get(0));
                }
            }

            LogUtils.debugD(TAG, "getAllDirectoryWallpaperResource allFileNameList size:" + allFileNameList.size()
                    + ", allFilePathList size:" + allFilePathList.size()
                    + ", allDirectoryVersionCode = " + allDirectoryVersionCode);
        }
        // Reached when no only-load flag stopped the merge, including when the product root is
        // absent.
        return getAllDirMap(allFileNameList, allFilePathList, versionCodeArrayList, allDirectoryVersionCode);
    }

    /**
     * Computes a summed version code like the merge does, but reads only each root's top-level
     * wallpaper_info.xml and scans no images. Its roots are company, operator, country, custom and
     * product, so getBigBallDirectory and region roots play no part here. A "true" only-load text
     * on one of the first three stops the sum there: company 4 with the flag set returns 4. A
     * missing or empty version tag adds nothing; a non-numeric one throws NumberFormatException.
     */
    protected static int getAllDirectoryWallpaperVersionCode() {
        int versionCode = 0;
        HashMap<String, String> my_company_wallpaper_map = getWallpaperVersionCode(Utils.getMyCompanyDirectory());

        if (my_company_wallpaper_map != null) {
            String versionCodeStr = my_company_wallpaper_map.get(KEY_VERSION_CODE);
            if (!TextUtils.isEmpty(versionCodeStr)) {
                versionCode = Integer.parseInt(versionCodeStr);
            }
            if (my_company_wallpaper_map.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER) != null
                    && TextUtils.equals("true", my_company_wallpaper_map.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER))) {
                return versionCode;
            }
        }

        HashMap<String, String> my_operator_wallpaper_map = getWallpaperVersionCode(Utils.getMyOperatorDirectory());
        if (my_operator_wallpaper_map != null) {
            String versionCodeStr = my_operator_wallpaper_map.get(KEY_VERSION_CODE);
            if (!TextUtils.isEmpty(versionCodeStr)) {
                versionCode = versionCode + Integer.parseInt(versionCodeStr);
            }
            if (my_operator_wallpaper_map.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER) != null
                    && TextUtils.equals("true", my_operator_wallpaper_map.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER))) {
                return versionCode;
            }
        }

        HashMap<String, String> my_country_wallpaper_map = getWallpaperVersionCode(Utils.getMyCountryDirectory());
        if (my_country_wallpaper_map != null) {
            String versionCodeStr = my_country_wallpaper_map.get(KEY_VERSION_CODE);
            if (!TextUtils.isEmpty(versionCodeStr)) {
                versionCode = versionCode + Integer.parseInt(versionCodeStr);
            }
            if (my_country_wallpaper_map.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER) != null
                    && TextUtils.equals("true", my_country_wallpaper_map.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER))) {
                return versionCode;
            }
        }

        HashMap<String, String> oplus_custom_wallpaper_map = getWallpaperVersionCode(Utils.getOplusCustomDirectory());
        if (oplus_custom_wallpaper_map != null) {
            String versionCodeStr = oplus_custom_wallpaper_map.get(KEY_VERSION_CODE);
            if (!TextUtils.isEmpty(versionCodeStr)) {
                versionCode = versionCode + Integer.parseInt(versionCodeStr);
            }
        }

        HashMap<String, String> my_product_wallpaper_map = getWallpaperVersionCode(Utils.getMyProductDirectory());
        if (my_product_wallpaper_map != null) {
            String versionCodeStr = my_product_wallpaper_map.get(KEY_VERSION_CODE);
            if (!TextUtils.isEmpty(versionCodeStr)) {
                versionCode = versionCode + Integer.parseInt(versionCodeStr);
            }
        }

        return versionCode;
    }

    /**
     * Returns null when the root, its decouping_wallpaper folder or the XML is missing. Otherwise
     * it returns a map with the only-load text and version code strings, each present only if its
     * tag was found, so the map may be empty.
     */
    private static HashMap<String, String> getWallpaperVersionCode(File wallpaperRootDirectory) {
        HashMap<String, String> wallpaperVersionCodeMap = null;
        if (wallpaperRootDirectory != null && wallpaperRootDirectory.exists()) {
            File wallpaperDecoupingDirFile = new File(wallpaperRootDirectory.getAbsolutePath(), WALLPAPER_FILE_DIR);
            if (!wallpaperDecoupingDirFile.exists()) {
                return null;
            }
            File wallpaperXmlFileDir = new File(wallpaperDecoupingDirFile.getAbsolutePath(), WALLPAPER_XML_FILE);
            // Fallback for the company root only: the XML under the decouping_wallpaper common folder.
            if (!wallpaperXmlFileDir.exists() && wallpaperRootDirectory.equals(Utils.getMyCompanyDirectory())) {
                wallpaperXmlFileDir = new File(wallpaperDecoupingDirFile.getAbsolutePath(), WALLPAPER_IMG_FILE + "/" + WALLPAPER_XML_FILE);
            }
            // Fallback for the custom root: the customize folder's XML, which sits outside
            // decouping_wallpaper, yet is reached only when decouping_wallpaper exists under that
            // root.
            if (!wallpaperXmlFileDir.exists() && wallpaperRootDirectory.equals(Utils.getOplusCustomDirectory())) {
                wallpaperXmlFileDir = new File(wallpaperRootDirectory.getAbsolutePath(),
                        CUSTOM_WALLPAPER_FILE_DIR + "/" + WALLPAPER_XML_FILE);
            }
            if (!wallpaperXmlFileDir.exists()) {
                return null;
            }
            wallpaperVersionCodeMap = new HashMap<>();
            //解析xml
            HashMap<String, List<String>> map = new HashMap<>();
            // parseWallpaperXml reads the static flag, but only its only-load and version entries
            // are used here.
            parseWallpaperXml(wallpaperXmlFileDir, map);

            List<String> wallpaperDirArray = map.get(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER);

            if (wallpaperDirArray != null && wallpaperDirArray.size() > 0) {
                wallpaperVersionCodeMap.put(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER, wallpaperDirArray.get(0));
                LogUtils.debugD(TAG, "getWallpaperVersionCode wallpaperRootDirectory = " + wallpaperRootDirectory + "wallpaperVersionCode " + wallpaperDirArray.get(0));
            }

            List<String> versionCodeArray = map.get(KEY_VERSION_CODE);

            if (versionCodeArray != null && versionCodeArray.size() > 0) {
                wallpaperVersionCodeMap.put(KEY_VERSION_CODE, versionCodeArray.get(0));
            }
        }
        return wallpaperVersionCodeMap;
    }

    /**
     * Reads groups from the company root's common/wallpaper_group folder when that exists, else
     * from the product root's; the two are never merged, and null is returned when neither exists.
     */
    public static List<WallpaperGroup> getCategoryWallpaper() {
        File parentDirFile = Utils.getMyCompanyDirectory();
        List<WallpaperGroup> ret;
        if (parentDirFile != null && parentDirFile.exists()) {
            File wallpaperDecoupingDirFile = new File(parentDirFile.getAbsolutePath(), WALLPAPER_FILE_DIR);
            if (wallpaperDecoupingDirFile.exists()) {
                File wallpaperGroupFile = new File(wallpaperDecoupingDirFile, WALLPAPER_IMG_FILE + "/" + WALLPAPER_GROUP_FILE);
                if (wallpaperGroupFile.exists()) {
                    ret = parseWallpaperJSON(wallpaperGroupFile);
                    return ret;
                }
            }
        }
        parentDirFile = Utils.getMyProductDirectory();
        if (parentDirFile == null || !parentDirFile.exists()) {
            return null;
        }
        File wallpaperDecoupingDirFile = new File(parentDirFile.getAbsolutePath(), WALLPAPER_FILE_DIR);

        if (wallpaperDecoupingDirFile.exists()) {
            File wallpaperGroupFile = new File(wallpaperDecoupingDirFile, WALLPAPER_IMG_FILE + "/" + WALLPAPER_GROUP_FILE);
            if (wallpaperGroupFile.exists()) {
                ret = parseWallpaperJSON(wallpaperGroupFile);
                return ret;
            }
        }
        return null;
    }

    /**
     * Returns the Classic group followed by one group per subfolder, in sortDir order, that has a
     * wallpaper_config.json. A subfolder whose JSON is unreadable or lacks title, group, version,
     * wallpapers or any thumbPath is logged and skipped as a whole, without stopping the others.
     */
    private static List<WallpaperGroup> parseWallpaperJSON(File groupDirectory) {
        List<WallpaperGroup> ret = new ArrayList<>();
        addClassicGroup(ret);
        File[] subDirFiles = sortDir(groupDirectory);
        if (subDirFiles != null) {
            for (File subDir : subDirFiles) {
                LogUtils.debugD(TAG, "parseWallpaperJSON subDir " + subDir.getAbsolutePath());
                File wallpaperGroupJsonFile = new File(subDir, WALLPAPER_GROUP_JSON_FILE);
                if (wallpaperGroupJsonFile.exists()) {
                    try {
                        String jsonString = getJSONString(wallpaperGroupJsonFile);
                        JSONObject json = new JSONObject(jsonString);
                        WallpaperGroup wallpaperCategory = new WallpaperGroup();
                        wallpaperCategory.setTitle(json.getString(JSON_TITLE));
                        wallpaperCategory.setGroup(json.getString(JSON_GROUP));
                        wallpaperCategory.setVersion(json.getInt(JSON_VERSION));
                        JSONArray jsonArray = json.getJSONArray(JSON_WALLPAPERS);
                        List<WallpaperItem> wallpaperData = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject wallpaperJSONObject = jsonArray.getJSONObject(i);
                            WallpaperItem wallpaperItem = new WallpaperItem();
                            if (wallpaperJSONObject != null) {
                                // A path counts only when its key exists and its string is
                                // non-empty: origin plus video gives MIX, video alone gives
                                // DYNAMIC, and anything else gives STATIC, including an entry with
                                // neither.
                                boolean hasOriginPath = wallpaperJSONObject.has(JSON_ORIGINPATH)
                                        && !wallpaperJSONObject.getString(JSON_ORIGINPATH).isEmpty();
                                boolean hasVideoPath = wallpaperJSONObject.has(JSON_VIDEOPATH)
                                        && !wallpaperJSONObject.getString(JSON_VIDEOPATH).isEmpty();
                                if (hasOriginPath && hasVideoPath) {
                                    wallpaperItem.setMixWallpaper(true);
                                    wallpaperItem.setWallpaperType(WALLPAPER_TYPE_MIX);
                                } else if (!hasOriginPath && hasVideoPath) {
                                    wallpaperItem.setMixWallpaper(false);
                                    wallpaperItem.setWallpaperType(WALLPAPER_TYPE_DYNAMIC);
                                } else {
                                    wallpaperItem.setMixWallpaper(false);
                                    wallpaperItem.setWallpaperType(WALLPAPER_TYPE_STATIC);
                                }
                                // The first character of each JSON path is dropped before joining:
                                // subfolder /x/1_sea with thumbPath ./t.jpg gives /x/1_sea/t.jpg.
                                wallpaperItem.setThumbPath(subDir.getAbsolutePath() + wallpaperJSONObject.getString(JSON_THUMBPATH).substring(1));

                                if (hasOriginPath) {
                                    String originPath = subDir.getAbsolutePath() + wallpaperJSONObject.getString(JSON_ORIGINPATH).substring(1);
                                    wallpaperItem.setOriginPath(originPath);
                                    LogUtils.debugD(TAG, "parseWallpaperJSON thumb " + originPath);
                                } else {
                                    // Without an origin image, the thumbnail path also serves as
                                    // the origin path.
                                    wallpaperItem.setOriginPath(wallpaperItem
                                            .thumbPath);
                                }
                                if (hasVideoPath) {
                                    wallpaperItem.setOriginVideoPath(subDir.getAbsolutePath() + wallpaperJSONObject.getString(JSON_VIDEOPATH).substring(1));
                                }
                                wallpaperData.add(wallpaperItem);
                            }
                        }
                        wallpaperCategory.setWallpaperItem(wallpaperData);
                        ret.add(wallpaperCategory);
                    } catch (Exception e) {
                        LogUtils.debugE(TAG, "parseWallpaperJSON e = " + e);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Appends the origin image path of each entry in every group subfolder to storeItemPaths, in
     * sortDir order. Entries without originPath are skipped, and an error in one file keeps the
     * paths added before it and moves on to the next subfolder.
     */
    private static void parseWallpaperJSONAll(List<String> storeItemPaths, String groupDirectory) {
        File[] subDirFiles = sortDir(new File(groupDirectory));
        if (subDirFiles != null) {
            for (File subDir : subDirFiles) {
                File wallpaperGroupJsonFile = new File(subDir, WALLPAPER_GROUP_JSON_FILE);
                if (wallpaperGroupJsonFile.exists()) {
                    try {
                        String jsonString = getJSONString(wallpaperGroupJsonFile);
                        JSONObject json = new JSONObject(jsonString);
                        JSONArray jsonArray = json.getJSONArray(JSON_WALLPAPERS);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject wallpaperJSONObject = jsonArray.getJSONObject(i);
                            if (wallpaperJSONObject != null && wallpaperJSONObject.has(JSON_ORIGINPATH)
                                    && !wallpaperJSONObject.getString(JSON_ORIGINPATH).isEmpty()) {
                                String originPath = (subDir.getAbsolutePath() + wallpaperJSONObject.getString(JSON_ORIGINPATH).substring(1));
                                storeItemPaths.add(originPath);
                                LogUtils.debugD(TAG, "parseWallpaperJSONAll origin " + originPath);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.debugE(TAG, "parseWallpaperJSONAll e = " + e);
                    }
                }
            }
        }
    }

    /**
     * Reads the pair list in the product root's default/liveWallpaper folder and returns
     * still-to-video names, or video-to-still when isKeyLiveWallpaper is true. A pair is kept only
     * when both names are non-empty and the video file exists, and a repeated key keeps the last
     * pair. An empty map is returned when the root, folder or JSON file is missing.
     */
    public static HashMap<String, String> getMixWallpapers(boolean isKeyLiveWallpaper) {
        HashMap<String, String> mixWallpapers = new HashMap<>();
        File parentDirFile = Utils.getMyProductDirectory();
        if (parentDirFile != null && parentDirFile.exists()) {
            File liveFileDir = new File(parentDirFile.getAbsolutePath() + WALLPAPER_FILE_DIR + WALLPAPER_DEFAULT_FILE + LIVE_WALLPAPER_FILE);
            if (liveFileDir.exists()) {
                File mixWallpaperJSONFile = new File(liveFileDir, MIX_WALLPAPER_JSON_FILE);
                if (mixWallpaperJSONFile.exists()) {
                    try {
                        String jsonString = getJSONString(mixWallpaperJSONFile);
                        JSONObject json = new JSONObject(jsonString);
                        JSONArray jsonArray = json.getJSONArray(JSON_WALLPAPERS);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject wallpaperJSONObject = jsonArray.getJSONObject(i);
                            // getString throws when a field is absent, which ends the loop; pairs
                            // added before that are kept.
                            String liveWallpaperName = wallpaperJSONObject.getString(LIVE_WALLPAPER_NAME);
                            String staticWallpaperName = wallpaperJSONObject.getString(STATIC_WALLPAPER_NAME);
                            if (!TextUtils.isEmpty(liveWallpaperName) && !TextUtils.isEmpty(staticWallpaperName)) {
                                // The folder's toString gives its path, so this is the folder
                                // path, a separator and the video name.
                                String liveFilePath = liveFileDir + File.separator + liveWallpaperName;
                                File liveFile = new File(liveFilePath);
                                if (liveFile.exists()) {
                                    if (isKeyLiveWallpaper) {
                                        mixWallpapers.put(liveWallpaperName, staticWallpaperName);
                                    } else {
                                        mixWallpapers.put(staticWallpaperName, liveWallpaperName);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.debugE(TAG, "getMixWallpapers e = " + e);
                    }
                }
            }
        }
        return mixWallpapers;
    }

    /**
     * Returns the subfolders of groupDirectory, sorted by the number before the first underscore
     * when both names have one: 2_sea comes before 10_city, where plain string order would put
     * 10_city first. If either name lacks an underscore or its prefix is not a number, the two
     * names are compared as strings.
     */
    private static File[] sortDir(File groupDirectory) {
        File[] subDirFiles = groupDirectory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        Arrays.sort(subDirFiles, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                String name1 = o1.getName();
                String name2 = o2.getName();
                int underscoreIndex1 = name1.indexOf("_");
                int underscoreIndex2 = name2.indexOf("_");
                if (!TextUtils.isEmpty(name1) && underscoreIndex1 != -1 && !TextUtils.isEmpty(name2) && underscoreIndex2 != -1) {
                    try {
                        return Integer.compare(Integer.parseInt(name1.substring(0, underscoreIndex1)),
                                Integer.parseInt(name2.substring(0, underscoreIndex2)));
                    } catch (NumberFormatException e) {
                        LogUtils.debugE(TAG, "parseWallpaperJSON sortDir e = " + e);
                    }
                }
                return name1.compareTo(name2);
            }
        });
        return subDirFiles;
    }

    /**
     * Reads the file as UTF-8 and rejoins its lines with \n. On any read error it returns "",
     * which makes the JSONObject constructor in each caller throw, and the caller then logs and
     * catches it.
     */
    private static String getJSONString(File wallpaperGroupJsonFile) {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream jsonInputStream = new FileInputStream(wallpaperGroupJsonFile);
             BufferedReader bf = new BufferedReader(new InputStreamReader(
                     jsonInputStream, "UTF-8"))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            LogUtils.debugE(TAG, "parseWallpaperJSONAll save error:" + e.getMessage());
            return "";
        }
    }

    /**
     * Orders paths by a name list. Each path is keyed by the text between its last / and its last
     * dot, so /a/common/sea.jpg becomes sea; paths without a slash or a dot are dropped, and a
     * later path with the same key replaces the earlier one. The result follows allFileNameList: a
     * name with no path is skipped, and a name listed twice yields its path twice.
     */
    private static List<String> sortList(List<String> allFilePathList, List<String> allFileNameList) {
        List<String> sortFilePathList = new ArrayList<>();
        HashMap<String, String> filePathMap = new HashMap<String, String>(50);
        for (int i = 0; i < allFilePathList.size(); i++) {
            String filePath = allFilePathList.get(i);
            if (!TextUtils.isEmpty(filePath) && filePath.lastIndexOf("/") != -1 && filePath.lastIndexOf(".") != -1) {
                String filePathKey = filePath.substring(filePath.lastIndexOf("/") + 1, filePath
                        .lastIndexOf("."));
                filePathMap.put(filePathKey, filePath);
            }
        }

        for (int i = 0; i < allFileNameList.size(); i++) {
            String fileName = allFileNameList.get(i);
            String filepath = filePathMap.get(fileName);
            if (!TextUtils.isEmpty(filepath)) {
                sortFilePathList.add(filepath);
            } else {
                LogUtils.debugD(TAG, "sortList filePath is null");
            }
        }
        return sortFilePathList;
    }

    /**
     * Streams the XML once into wallpaperMap, each key replacing any earlier value: the only-load
     * text and version code as one-element lists, plus item lists for the generic, region-suffixed
     * and operator-suffixed name arrays. A parse error stops reading but keeps the keys already
     * stored; a missing file is only logged.
     */
    private static void parseWallpaperXml(File xmlFile, HashMap<String, List<String>> wallpaperMap) {
        if (xmlFile != null && xmlFile.exists()) {
            InputStream fis = null;
            try {
                fis = new FileInputStream(xmlFile);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(fis, "utf-8");//解析数据源
                int type = parser.getEventType();
                String regionMark = getRegionMark();
                String operator = getOperatorName();
                LogUtils.debugD(TAG, "parseWallpaperXml. regionMark = " + regionMark + " , operator = " + operator);

                // With region mark " Ab " the tag sought is wallpaper_file_name_array_ab; an empty
                // mark or operator gives "", which matches no tag name.
                String wallpaperArrayRegion = getTagWithSuffix(regionMark);
                String wallpaperArrayOperator = getTagWithSuffix(operator);
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        //开始节点
                        case XmlPullParser.START_TAG:
                            String name = parser.getName();
                            // This tag's text is only logged, not stored.
                            if (TAG_DEFAULT_LOCK_WALLPAPER_NAME.equals(name)) {//如果匹配到当前节点
                                String versionCodeStr = parser.nextText();
                                Log.i(TAG, "name: " + name + "," + "text: " + versionCodeStr);
                            } else if (TAG_ONLY_LOAD_CURR_DIR_WALLPAPER.equals(name)) {
                                String wallpaperDirString = parser.nextText();
                                List<String> wallpaperDirArray = new ArrayList<>();
                                wallpaperDirArray.add(wallpaperDirString);

                                wallpaperMap.put(KEY_ONLY_LOAD_CURR_DIR_WALLPAPER, wallpaperDirArray);
                            } else if (TAG_VERSION_CODE.equals(name)) {
                                String versionCodeStr = parser.nextText();
                                List<String> versionCodeArray = new ArrayList<>();
                                versionCodeArray.add(versionCodeStr);
                                wallpaperMap.put(KEY_VERSION_CODE, versionCodeArray);
                            } else if (TAG_WALLPAPER_FILE_NAME_ARRAY.equals(name)) {
                                parseWallpaperXmlArray(wallpaperMap, parser, TAG_WALLPAPER_FILE_NAME_ARRAY, KEY_WALLPAPER_FILE_NAME_ARRAY);
                            } else if (wallpaperArrayRegion.equals(name)) {
                                // Region arrays are read only until a root with its own lists has
                                // been merged; when skipped, their item tags pass through the loop
                                // unmatched.
                                if (sIsReadProductCustomizeWallpaper) {
                                    Log.i(TAG, "name: " + name + "," + "wallpaperArrayRegion: " + wallpaperArrayRegion);
                                    parseWallpaperXmlArray(wallpaperMap, parser, wallpaperArrayRegion, KEY_WALLPAPER_FILE_NAME_ARRAY_REGION);
                                }
                            }

                            // A separate if rather than part of the chain above, so the operator
                            // tag is tested on every start tag.
                            if (wallpaperArrayOperator.equals(name)) {
                                // Operator arrays also need Utils.isAboveOS121 to return false.
                                if (sIsReadProductCustomizeWallpaper && !Utils.isAboveOS121()) {
                                    Log.i(TAG, "name: " + name + "," + "wallpaperArrayOperator: " + wallpaperArrayOperator);
                                    parseWallpaperXmlArray(wallpaperMap, parser, wallpaperArrayOperator, KEY_WALLPAPER_FILE_NAME_ARRAY_OPERATOR);
                                }
                            }
                            break;
                        //结束节点
                        case XmlPullParser.END_TAG:
                            break;
                        default:
                            break;
                    }
                    // After an array was parsed the parser sits on its closing tag, so this call
                    // moves past it.
                    type = parser.next();
                }

            } catch (Exception e) {
                LogUtils.debugE(TAG, "getWallpaperFileArray e = " + e);
            } finally {
                // Closed in finally so the stream is released even when parsing throws; a failure
                // to close is ignored.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            LogUtils.debugE(TAG, "parseWallpaperXml wallpaper xml file not exist!!");
        }
    }

    /**
     * Collects the text of each item child of the array the parser has just opened. nextText
     * leaves the parser on the item's end tag, so the next end tag seen by next() is the array's
     * own, which ends the loop: <arr><item>a</item><item>b</item></arr> gives [a, b]. A child
     * other than item that has content also ends the loop at that child's end tag. An empty result
     * is not stored, so an earlier value under putTagName remains.
     */
    static void parseWallpaperXmlArray(HashMap<String, List<String>> wallpaperMap, XmlPullParser parser, String endTagName, String putTagName) throws XmlPullParserException, IOException {
        List<String> list = new ArrayList<>();
        int parserType;
        do {
            parserType = parser.next();
            String innerName = parser.getName();
            if (parserType == XmlPullParser.START_TAG) {
                if (TAG_ITEM.equals(innerName)) {
                    String innerText = parser.nextText();
                    list.add(innerText);
                }
            }
            // The name check also stops at a start tag that repeats endTagName.
            if (parserType == XmlPullParser.END_TAG || endTagName.equals(innerName)) {
                break;
            }
        } while (true);

        if (list.size() > 0) {
            wallpaperMap.put(putTagName, list);
        } else {
            LogUtils.debugW(TAG, "parseWallpaperXmlArray list.size = 0.");
        }
    }

    /**
     * Adds the absolute path of every entry in the folder, directories included, except names
     * containing preview or thumb, in listFiles order; a missing or unlistable folder adds
     * nothing.
     */
    private static void traversWallpaperFile(File file, List<String> targetList) {
        if (file == null || !file.exists()) {
            LogUtils.debugE(TAG, "traversWallpaperFile target not exist");
            return;
        }
        File[] dirList = file.listFiles();
        if (dirList == null) {
            LogUtils.debugE(TAG, "traversWallpaperFile target is empty");
            return;
        }
        for (File f : dirList) {
            if (f.getName().contains("preview") || f.getName().contains("thumb")) {
                continue;
            }
            targetList.add(f.getAbsolutePath());
        }
    }

    /**
     * Returns the operator property text, or "" when it is null. When that is empty it checks
     * three carrier feature flags in a fixed order, the first present giving its name; if none is
     * present the result stays "".
     */
    private static String getOperatorName() {
        String operatorName = Objects.toString(OplusPropertyList.OPLUS_OPERATOR, "");
        if (TextUtils.isEmpty(operatorName)) {
            if (OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.wallpaper_carrier_tim")) {
                operatorName = "tim";
            } else if (OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.wallpaper_carrier_claro")) {
                operatorName = "claro";
            } else if (OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.wallpaper_carrier_telcel")) {
                operatorName = "telcel";
            }
            LogUtils.debugD(TAG, "sysOperatorName is " + operatorName);
        }
        return operatorName;
    }

    /**
     * Gives the region property text, or "" when it is null; getTagWithSuffix turns "" into an
     * empty tag.
     */
    private static String getRegionMark() {
        return Objects.toString(OplusPropertyList.OPLUS_REGIONMARK, "");
    }

    /**
     * Builds wallpaper_file_name_array_<suffix> with the suffix trimmed and lower-cased, or
     * returns "" for an empty suffix.
     */
    private static String getTagWithSuffix(String operator) {
        String wallpaperArrayName = "";
        if (!TextUtils.isEmpty(operator)) {
            wallpaperArrayName = TAG_WALLPAPER_FILE_NAME_ARRAY + "_" + operator.trim().toLowerCase();
            LogUtils.debugD(TAG, "getTagWithSuffix wallpaperArrayName= " + wallpaperArrayName);
        }
        return wallpaperArrayName;
    }

}
