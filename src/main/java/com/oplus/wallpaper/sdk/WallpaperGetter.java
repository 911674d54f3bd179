/*
 * Works out which default wallpaper to show for the home or lock screen, and gives helpers that
 * list the bundled wallpaper files and pair each main-display image with its sub-display image.
 * getBuiltInDrawable checks a fixed order of preset image locations. If one of them exists, it
 * returns a static default. If none exists, it tries the thumbnail of the default live wallpaper
 * and then the static default. Partition roots are resolved once, in static fields, through
 * reflective Environment getters with fixed fallback paths. A lazily created singleton keeps the
 * application context, and a shared static map caches the live wallpaper package and class names
 * read from the phone-color XML. The listing and version queries hand off to WallpaperFileUtils
 * and turn any exception into null or -1.
 */
package com.oplus.wallpaper.sdk;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Xml;

import androidx.annotation.NonNull;

import com.oplus.content.OplusFeatureConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WallpaperGetter {
    /**
     * Appended to the version directory root to test whether that root carries its own wallpaper
     * tree (see getDefaultWallpaperPath).
     */
    private static final String BASE_WALLPAPER_DEFAULT_DIR = "/decouping_wallpaper/";
    /**
     * Subdirectory under a partition root that holds the preset images and the phone-color map
     * XML; most file lookups in this class append it to a root path.
     */
    private static final String BASE_PRODUCT_DEFAULT_DIR = "/decouping_wallpaper/default/";
    private static final String CUSTOM_WALLPAPER_NAME = "default_wallpaper";
    private static final String CUSTOM_LOCK_WALLPAPER_NAME = "default_wallpaper_lock";
    private static final String DEFAULT_WALLPAPER_NAME = "default_wallpaper";
    private static final String DEFAULT_LOCK_WALLPAPER_NAME = "default_wallpaper_lock";
    /**
     * Legacy lock-screen base name, used when Utils.isAboveOS113 is false in the operator lookup
     * and as the last fallback in getNoColorDefaultWallpaper.
     */
    private static final String DEFAULT_LOCK_WALLPAPER_NAME_BELOW_OS_11_2 = Utils.decodeBase64("b3Bwb19kZWZhdWx0X3dhbGxwYXBlcl9sb2Nr");
    private static final String DEFAULT_WALLPAPER_NAME_BELOW_OS_11_2 = Utils.decodeBase64("b3Bwb19kZWZhdWx0X3dhbGxwYXBlcg==");
    private static final String DEFAULT_MULTI_SYS_WALLPAPER_NAME_BELOW_OS_11_2 = Utils.decodeBase64("b3Bwb19kZWZhdWx0X211bHRpX3N5c193YWxscGFwZXI=");
    /**
     * Does double duty: XML tag name for the legacy package element, and key in
     * sDefaultFileNameCache for the cached package name.
     */
    private static final String TAG_DYNAMIC_WALLPAPER_PACKAGE_NAME_BELOW_OS_11_2 = Utils.decodeBase64("b3Bwb19kZWZhdWx0X2R5bmFtaWNfd2FsbHBhcGVyX3BhY2thZ2VfbmFtZQ==");
    /**
     * Also serves twice: XML tag name for the legacy class element, and cache key for the cached
     * class name.
     */
    private static final String TAG_DYNAMIC_WALLPAPER_CLASS_NAME_BELOW_OS_11_2 = Utils.decodeBase64("b3Bwb19kZWZhdWx0X2R5bmFtaWNfd2FsbHBhcGVyX2NsYXNzX25hbWU=");
    private static final String TAG = "WS.WallpaperGetter";
    private static final String TAG_PHONE_COLOR = "PhoneColor";
    private static final String PHONE_COLOR_MAPS_FILE_NAME = "phone_color_default_theme_maps";
    private static final String PHONE_COLOR_MAPS_DYNAMIC_FILE_NAME = "phone_color_dynamic_default_theme_maps";
    private static final String PHONE_COLOR_MAPS_FILE_SUFFIX = ".xml";
    private static final String TAG_DEFAULT_WALLPAPER_COMPONENT = "DefaultWallpaperComponent";
    private static final String XML_ENCODING = "UTF-8";
    private static final String WALLPAPER_SUFFIX = ".png";
    private static final String PROP_HW_PHONE_COLOR = "ro.hw.phone.color";
    private static final String CUSTOM_ROOT_PATH = "/oppo_custom";
    private static final String VERSION_ROOT_PATH = "/oppo_version";
    private static final String PRODUCT_ROOT_PATH = "/oppo_product";
    private static final String COTA_ROOT_PATH = "/my_cota";
    private static final String METHOD_GET_CUSTOM_DIR_Q = "getOppoCustomDirectory";
    private static final String METHOD_GET_CUSTOM_DIR_R = "getOplusCustomDirectory";
    private static final String METHOD_GET_VERSION_DIR_Q = "getOppoVersionDirectory";
    private static final String METHOD_GET_VERSION_DIR_R = "getOplusVersionDirectory";
    private static final String METHOD_GET_PRODUCT_DIR_Q = "getOppoProductDirectory";
    private static final String METHOD_GET_PRODUCT_DIR_R = "getOplusProductDirectory";
    private static final String METHOD_GET_COTA_DIR_Q = "getOppoCotaDirectory";
    private static final String METHOD_GET_COTA_DIR_R = "getOplusCotaDirectory";
    /**
     * Bit tested in the themeflag system property; when it is set, a custom theme is active and
     * the no-color image files are preferred.
     */
    private static final int CUSTOM_THEME_FLAG = 0x100;
    private static final String WALLPAPER_CUSTOM_FILE_DIR = "/media/wallpaper/default";
    /**
     * These three roots are computed during class initialization. They may only rely on
     * compile-time constants or on fields declared above them, because static fields declared
     * later (such as sDefaultFileNameCache) are still unassigned at this point.
     */
    private static final String PRODUCT_DIR = getProductDirectory().getAbsolutePath();
    private static final String CUSTOM_DIR = getCustomDirectory().getAbsolutePath();
    private static final String COTA_DIR = getCotaDirectory().getAbsolutePath();

    /**
     * Roots passed as pathDir to getCarrierOrBigballFileName, which appends the same default
     * subdirectory and file names as the other partitions.
     */
    private static final String CARRIER_DIR = Utils.getMyOperatorDirectoryPath();
    private static final String BIGBALL_DIR = Utils.getBigBallDirectoryPath();
    private static final String REGION_DIR = Utils.getRegionDirectoryPath();

    private static final String OPERATOR = "operator";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static WallpaperGetter sWallpaperGetter = null;
    private Context mContext = null;
    /**
     * A directory entry matches in getWallpaperFileName only when splitting its name on dots gives
     * exactly this many parts, e.g. "default_wallpaper.jpg" gives 2 and matches, while
     * "default_wallpaper.old.jpg" gives 3 and does not.
     */
    private static final int DEFAULT_WALLPAPER_FILE_NAME_LENGTH = 2;
    /**
     * Shared by all instances and keyed by the two legacy tag constants; it lets
     * getDefaultDyWallpaperByComponentName skip reparsing the XML once a complete package/class
     * pair has been found.
     */
    private static Map<String, String> sDefaultFileNameCache = new ArrayMap<>();

    public enum WallpaperDisplayType {
        MAIN_DISPLAY, SUB_DISPLAY, INVALID_DISPLAY
    }

    /**
     * A sub-display image sits in the same directory as its main image, under the main name with
     * this prefix, e.g. "a.png" pairs with "sub_display_a.png".
     */
    private static final String SUB_DISPLAY_PREFIX = "sub_display_";

    /**
     * Checks in order the cota, carrier, bigball, region and operator preset files. The first one
     * found short-circuits to getDefaultWallpaper, so an existing preset image suppresses the live
     * wallpaper thumbnail; note the path found is not itself decoded here. type is a
     * WallpaperManager flag: FLAG_LOCK selects the lock names and any other value selects the
     * system names. Any Throwable is logged, and whatever drawable was obtained so far (usually
     * null) is returned.
     */
    public Drawable getBuiltInDrawable(int type) {
        Drawable drawable = null;
        try {
            String cotaName = getCotaFileName(mContext, type);
            if (cotaName != null) {
                Log.d(TAG, "getDefaultDyWallpaperComponentName: cota wallpaper " + cotaName + " exists, ignore DyWallpaper");
                return getDefaultWallpaper(mContext, type);
            }
            // The carrier, bigball and region checks return null unless Utils.isAboveOS121 holds,
            // so on older systems only the cota and operator checks can short-circuit.
            cotaName = getCarrierOrBigballFileName(mContext, type, CARRIER_DIR);
            if (cotaName != null) {
                Log.d(TAG, "getDefaultDyWallpaperComponentName: carrier wallpaper " + cotaName + " exists, ignore DyWallpaper");
                return getDefaultWallpaper(mContext, type);
            }
            cotaName = getCarrierOrBigballFileName(mContext, type, BIGBALL_DIR);
            if (cotaName != null) {
                Log.d(TAG, "getDefaultDyWallpaperComponentName: bigball wallpaper " + cotaName + " exists, ignore DyWallpaper");
                return getDefaultWallpaper(mContext, type);
            }
            cotaName = getCarrierOrBigballFileName(mContext, type, REGION_DIR);
            if (cotaName != null) {
                Log.d(TAG, "getDefaultDyWallpaperComponentName: region wallpaper " + cotaName + " exists, ignore DyWallpaper");
                return getDefaultWallpaper(mContext, type);
            }
            cotaName = getOperatorFileName(mContext, type);
            if (cotaName != null) {
                Log.d(TAG, "getDefaultDyWallpaperComponentName: operator wallpaper " + cotaName + " exists, ignore DyWallpaper");
                return getDefaultWallpaper(mContext, type);
            }
            // Reached only when none of the five preset files exists; if no live wallpaper
            // thumbnail resolves, the static default is used instead.
            drawable = getDefaultDyWallpaperByComponentName(mContext, type);
            if (drawable == null) {
                drawable = getDefaultWallpaper(mContext, type);
            }
        } catch (Throwable e) {
            Log.e(TAG, "getDefaultDyWallpaperByComponentName: error " + e);
        }
        return drawable;
    }

    public Drawable getBuiltInDrawable() {
        // 1 is the value of WallpaperManager.FLAG_SYSTEM, so this overload returns the home-screen
        // default.
        return getBuiltInDrawable(1);
    }

    private WallpaperGetter(Context context) {
        // The application context is stored so that the long-lived singleton does not keep the
        // caller's context alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Reads the phone-color map XML from the version root if it carries the wallpaper tree,
     * otherwise from the product root; the file name depends on Utils.isAboveOS113. It returns
     * null only when the map file is missing. Otherwise it returns a two-slot array {package,
     * class}, and either slot may be null if no complete pair was found or parsing failed part
     * way.
     */
    private String[] findPhoneColorDefaultDynamicWallpaper(String phoneColorName) {
        if (TextUtils.isEmpty(phoneColorName)) {
            Log.d(TAG, "findPhoneColorDefaultDynamicWallpaper: The phoneColorName is empty!");
        }
        InputStream inputStream = null;
        String[] packageNameAndClassName = new String[2];

        try {
            File phoneColorMapFile;
            if (Utils.isAboveOS113()) {
                phoneColorMapFile = new File(getDefaultWallpaperPath().getAbsolutePath() + BASE_PRODUCT_DEFAULT_DIR + PHONE_COLOR_MAPS_FILE_NAME
                        + PHONE_COLOR_MAPS_FILE_SUFFIX);
            } else {
                phoneColorMapFile = new File(getDefaultWallpaperPath().getAbsolutePath() + BASE_PRODUCT_DEFAULT_DIR + PHONE_COLOR_MAPS_DYNAMIC_FILE_NAME
                        + PHONE_COLOR_MAPS_FILE_SUFFIX);
            }
            if (!phoneColorMapFile.exists()) {
                Log.e(TAG, "findPhoneColorDefaultDynamicWallpaper: The phone color map file is not exists!");
                return null;
            }
            LogUtils.debugI(TAG, "findPhoneColorDefaultDynamicWallpaper: phoneColorMapFile = " + phoneColorMapFile + ", phoneColorName = " + phoneColorName);
            inputStream = new FileInputStream(phoneColorMapFile);

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, XML_ENCODING);
            int eventType = parser.getEventType();
            // isCheckingPhoneColor is true while inside a PhoneColor element. sPhoneColorNamePull
            // is non-null once a PhoneColor element whose first attribute equals phoneColorName
            // has been entered. A DefaultWallpaperComponent outside every PhoneColor element is
            // accepted, and one inside a non-matching element is skipped.
            boolean isCheckingPhoneColor = false;
            String sPhoneColorNamePull = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (TAG_PHONE_COLOR.equals(name)) {
                            isCheckingPhoneColor = true;
                            sPhoneColorNamePull = new String(parser.getAttributeValue(0));
                            // A non-matching color clears any half-filled pair, so that a package
                            // from one color entry cannot be combined with a class from another.
                            if (!phoneColorName.equals(sPhoneColorNamePull)) {
                                packageNameAndClassName[0] = null;
                                packageNameAndClassName[1] = null;
                                sPhoneColorNamePull = null;
                            }
                        } else {
                            if (TAG_DEFAULT_WALLPAPER_COMPONENT.equals(name)) {
                                if (sPhoneColorNamePull == null) {
                                    if (isCheckingPhoneColor) {
                                        // This break leaves only the switch, not the while loop;
                                        // parsing goes on with the next event.
                                        break;
                                    }
                                }
                                // nextText reads up to and including this element's end tag, so
                                // that END_TAG event never reaches the switch below.
                                String componentStr = parser.nextText();
                                if (TextUtils.isEmpty(componentStr)) {
                                    break;
                                }
                                try {
                                    // unflattenFromString expects "package/class" and returns null
                                    // for other text; the thrown exception is caught just below,
                                    // logged, and the pair is left as it was.
                                    ComponentName component = ComponentName.unflattenFromString(componentStr);
                                    if (component == null) {
                                        throw new IllegalStateException("Fail to inflate component str: " + componentStr);
                                    }
                                    packageNameAndClassName[0] = component.getPackageName();
                                    packageNameAndClassName[1] = component.getClassName();
                                } catch (Exception e) {
                                    Log.e(TAG, "findPhoneColorDefaultDynamicWallpaper: e = " + e);
                                }
                            } else if (sPhoneColorNamePull != null) {
                                // Legacy layout: package and class sit in separate child elements,
                                // which are read only inside a matching PhoneColor element.
                                if (TAG_DYNAMIC_WALLPAPER_PACKAGE_NAME_BELOW_OS_11_2.equals(name)) {
                                    packageNameAndClassName[0] = parser.nextText();
                                } else if (TAG_DYNAMIC_WALLPAPER_CLASS_NAME_BELOW_OS_11_2.equals(name)) {
                                    packageNameAndClassName[1] = parser.nextText();
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if (TAG_PHONE_COLOR.equals(name)) {
                            isCheckingPhoneColor = false;
                        }
                        break;
                }

                // The first complete pair wins; parsing stops as soon as both slots are non-empty.
                if (!TextUtils.isEmpty(packageNameAndClassName[0]) && !TextUtils.isEmpty(packageNameAndClassName[1])) {
                    break;
                }

                eventType = parser.next();
            }
        } catch (Exception exception) {
            Log.e(TAG, "findPhoneColorDefaultDynamicWallpaper: e = " + exception);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "findPhoneColorDefaultDynamicWallpaper: Closing inputStream. e = " + e);
            }
        }
        Log.i(TAG, "findPhoneColorDefaultDynamicWallpaper: defaultTheme = " + packageNameAndClassName[1]);

        return packageNameAndClassName;
    }

    /**
     * Builds pathDir + "/decouping_wallpaper/default/" + the lock or system name + ".png", and
     * returns that path only if the file exists; otherwise it returns null.
     */
    private String getCarrierOrBigballFileName(Context context, int type, String pathDir) {
        if (!Utils.isAboveOS121()) {
            return null;
        }
        String fileName = null;
        Log.d(TAG, "pathDir = " + pathDir);
        if (type == FLAG_LOCK) {
            fileName = pathDir + BASE_PRODUCT_DEFAULT_DIR + CUSTOM_LOCK_WALLPAPER_NAME + WALLPAPER_SUFFIX;
        } else {
            fileName = pathDir + BASE_PRODUCT_DEFAULT_DIR + CUSTOM_WALLPAPER_NAME + WALLPAPER_SUFFIX;
        }
        File file = new File(fileName);
        Log.d(TAG, "getCarrierOrBigballFileName fileName = " + fileName);
        if (!file.exists()) {
            Log.d(TAG, "getCarrierOrBigballFileName not exist ");
            fileName = null;
        }
        return fileName;
    }

    /**
     * Resolves all wallpaper services declared by packageName. GET_META_DATA is needed because
     * WallpaperInfo parses each service's wallpaper meta-data, and services whose meta-data fails
     * to parse are skipped. It returns the thumbnail of the first service whose package and
     * service class both match exactly, or null if none matches.
     */
    private Drawable getComponentDrawable(Context context, String packageName, String className) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE);
        intent.setPackage(packageName);

        List<ResolveInfo> services = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
        // A null service list is treated as empty, so the loop does not run and null is returned.
        final int N = services == null ? 0 : services.size();

        for (int i = 0; i < N; i++) {
            ResolveInfo ri = services.get(i);
            ServiceInfo si = ri.serviceInfo;

            WallpaperInfo info;
            try {
                info = new WallpaperInfo(context, ri);
            } catch (XmlPullParserException e) {
                Log.w(TAG, "findLiveWallpapers " + "Skipping wallpaper " + si, e);
                continue;
            } catch (IOException e) {
                Log.w(TAG, "findLiveWallpapers " + "Skipping wallpaper " + si, e);
                continue;
            }

            String infoPackageName = info.getPackageName();
            String infoClassName = info.getServiceName();
            LogUtils.debugI(TAG, "getComponentDrawable: infoPackageName = " + infoPackageName + " , infoClassName = " + infoClassName);

            if (packageName.equals(infoPackageName) && className.equals(infoClassName)) {
                return info.loadThumbnail(pm);
            }
        }
        return null;
    }

    /**
     * Looks up the cota root through the Environment getter named by the selected constant, and
     * falls back to the fixed path when reflection yields no File.
     */
    private static File getCotaDirectory() {
        String getCotaDir = METHOD_GET_COTA_DIR_Q;
        if (isAboveR()) {
            getCotaDir = METHOD_GET_COTA_DIR_R;
        }


        final File invokeEnvironmentCotaDir = invokeEnvironmentGetMethod(getCotaDir);
        if (invokeEnvironmentCotaDir != null) {
            return invokeEnvironmentCotaDir;
        }

        return new File(COTA_ROOT_PATH);
    }

    /**
     * Checks the lock or system PNG under the cota root's media/wallpaper/default directory and
     * returns its absolute path, or null when it is absent.
     */
    private static String getCotaFileName(Context context, int type) {
        String fileName = null;
        File cotaWallpaperDir = new File(COTA_DIR + WALLPAPER_CUSTOM_FILE_DIR);
        File cotaWallpaperLock = new File(cotaWallpaperDir, CUSTOM_LOCK_WALLPAPER_NAME + WALLPAPER_SUFFIX);
        File cotaWallpaperSystem = new File(cotaWallpaperDir, CUSTOM_WALLPAPER_NAME + WALLPAPER_SUFFIX);
        if (type == FLAG_LOCK) {
            if (cotaWallpaperLock.exists()) {
                Log.d(TAG, "getCotaFileName cotaWallpaperLock exist");
                fileName = cotaWallpaperLock.getAbsolutePath();
            } else {
                Log.d(TAG, "getCotaFileName cotaWallpaperLock not exist");
            }
        } else {
            if (cotaWallpaperSystem.exists()) {
                Log.d(TAG, "getCotaFileName cotaWallpaperSystem exist");
                fileName = cotaWallpaperSystem.getAbsolutePath();
            } else {
                Log.d(TAG, "getCotaFileName cotaWallpaperSystem not exist ");
            }
        }
        return fileName;
    }

    /**
     * Same reflective lookup as the cota root, but for the custom root with its own fallback path.
     */
    private static File getCustomDirectory() {
        String getCustomDir = METHOD_GET_CUSTOM_DIR_Q;
        if (isAboveR()) {
            getCustomDir = METHOD_GET_CUSTOM_DIR_R;
        }

        final File invokeEnvironmentCustomDir = invokeEnvironmentGetMethod(getCustomDir);
        if (invokeEnvironmentCustomDir != null) {
            return invokeEnvironmentCustomDir;
        }

        return new File(CUSTOM_ROOT_PATH);
    }

    /**
     * Mirrors getCotaFileName, but under the custom root.
     */
    private static String getCustomFileName(Context context, int type) {
        String fileName = null;
        File customWallpaperDir = new File(CUSTOM_DIR + WALLPAPER_CUSTOM_FILE_DIR);
        File customWallpaperLock = new File(customWallpaperDir, CUSTOM_LOCK_WALLPAPER_NAME + WALLPAPER_SUFFIX);
        File customWallpaperSystem = new File(customWallpaperDir, CUSTOM_WALLPAPER_NAME + WALLPAPER_SUFFIX);
        if (type == FLAG_LOCK) {
            if (customWallpaperLock.exists()) {
                Log.d(TAG, "getCustomFileName customWallpaperLock exist");
                fileName = customWallpaperLock.getAbsolutePath();
            } else {
                Log.d(TAG, "getCustomFileName customWallpaperLock not exist");
            }
        } else {
            if (customWallpaperSystem.exists()) {
                Log.d(TAG, "getCustomFileName customWallpaperSystem exist");
                fileName = customWallpaperSystem.getAbsolutePath();
            } else {
                Log.d(TAG, "getCustomFileName customWallpaperSystem not exist ");
            }
        }
        return fileName;
    }

    /**
     * Returns the thumbnail of the default live wallpaper, or null. It returns null for a null
     * context or a multi-system user. On systems where Utils.isAboveOS113 holds, the component
     * comes from getDefaultWallpaperComponent; otherwise it comes from the static cache, with a
     * reparse of the phone-color XML on a miss. A thumbnail is loaded only when both names are
     * non-empty, and exceptions from the package lookup are logged and give null.
     */
    private Drawable getDefaultDyWallpaperByComponentName(Context context, int type) {
        Drawable drawable = null;
        if (context == null) {
            LogUtils.debugE(TAG, "getDefaultDyWallpaperByComponentName: context is null ");
            return null;
        }
        if (Utils.isMultiSystem(context)) {
            Log.i(TAG, "getDefaultDyWallpaperByComponentName: isMultiSystemUserId " + Utils.getUserId(context));
            return null;
        }
        String[] packageNameAndClassname = new String[2];
        if (Utils.isAboveOS113()) {
            ComponentName component = getDefaultWallpaperComponent(context);
            if (component != null) {
                packageNameAndClassname[0] = component.getPackageName();
                packageNameAndClassname[1] = component.getClassName();
            }
        } else {
            // A cache hit avoids reopening the XML; getDynamicColorComponentName fills both keys
            // only when it finds a complete pair.
            packageNameAndClassname[0] = sDefaultFileNameCache.get(TAG_DYNAMIC_WALLPAPER_PACKAGE_NAME_BELOW_OS_11_2);
            packageNameAndClassname[1] = sDefaultFileNameCache.get(TAG_DYNAMIC_WALLPAPER_CLASS_NAME_BELOW_OS_11_2);
            if (TextUtils.isEmpty(packageNameAndClassname[0]) || TextUtils.isEmpty(packageNameAndClassname[1])) {
                packageNameAndClassname = getDynamicColorComponentName(context);
            }
        }
        // getDynamicColorComponentName returns null when no complete pair exists, so the array
        // itself has to be checked first.
        if (packageNameAndClassname != null) {
            if (!TextUtils.isEmpty(packageNameAndClassname[0]) && !TextUtils.isEmpty(packageNameAndClassname[1])) {
                try {
                    drawable = getComponentDrawable(context, packageNameAndClassname[0], packageNameAndClassname[1]);
                } catch (Exception e) {
                    LogUtils.debugE(TAG, "getDefaultDyWallpaperByComponentName: Exception e =  " + e);
                }
            }
        }
        return drawable;
    }

    /**
     * When the themeflag custom bit is set, a no-color image file from the product root is tried
     * first. Otherwise, or if that file is missing or fails to decode, the platform's built-in
     * drawable for the same flag is returned.
     */
    private Drawable getDefaultWallpaper(Context context, int type) {
        if (context == null) {
            Log.e(TAG, "getDefaultWallpaper: context is null ");
            return null;
        }
        if (isCurrentCustomTheme(context)) {
            Drawable nocolorDrawable = getNoColorDefaultWallpaper(context, type);
            if (nocolorDrawable != null) {
                return nocolorDrawable;
            }
        }
        if (WallpaperManager.getInstance(context) == null) {
            Log.e(TAG, "getDefaultWallpaper: WallpaperManager.getInstance is null ");
            return null;
        }
        return WallpaperManager.getInstance(context).getBuiltInDrawable(type);
    }

    /**
     * Returns a partition root, not the wallpaper directory: the version root if it holds
     * "/decouping_wallpaper/", otherwise the product root. Callers append the default subdirectory
     * themselves.
     */
    private File getDefaultWallpaperPath() {
        File dir = getVersionDirectory();
        File decouplingDir = new File(dir.getAbsolutePath() + BASE_WALLPAPER_DEFAULT_DIR);
        if (!decouplingDir.exists()) {
            return getProductDirectory();
        }
        return dir;
    }

    /**
     * Reads the phone color from the system property and looks it up in the map XML. It returns
     * null unless both names are non-empty; on success it stores both names in the static cache
     * before returning them.
     */
    private String[] getDynamicColorComponentName(Context context) {
        String phoneColorName = Utils.getSystemPropties(PROP_HW_PHONE_COLOR);
        String[] packageNameAndClassname = findPhoneColorDefaultDynamicWallpaper(phoneColorName);
        if (packageNameAndClassname == null || TextUtils.isEmpty(packageNameAndClassname[0]) || TextUtils.isEmpty(packageNameAndClassname[1])) {
            LogUtils.debugI(TAG, "DynamicWallpaper not exist");
            packageNameAndClassname = null;
        } else {
            String packageName = packageNameAndClassname[0];
            String className = packageNameAndClassname[1];
            setDefaultFileNameCache(TAG_DYNAMIC_WALLPAPER_PACKAGE_NAME_BELOW_OS_11_2, packageName);
            setDefaultFileNameCache(TAG_DYNAMIC_WALLPAPER_CLASS_NAME_BELOW_OS_11_2, className);
        }
        return packageNameAndClassname;
    }

    /**
     * Lazy singleton: only the context passed on the first call is used, and later calls ignore
     * their argument.
     */
    public static WallpaperGetter getInstance(Context context) {
        if (sWallpaperGetter == null) {
            sWallpaperGetter = new WallpaperGetter(context);
        }
        return sWallpaperGetter;
    }

    /**
     * Tries product-root files in this order: for a multi-system user on the system flag, the
     * multi-sys image under its two possible names; then the default name through
     * getWallpaperFileName, which allows non-PNG extensions; then the legacy name with ".png". The
     * first existing file is decoded. For example, with FLAG_LOCK and product root "/p", the first
     * default candidate is "/p/decouping_wallpaper/default/default_wallpaper_lock.png".
     */
    private static Drawable getNoColorDefaultWallpaper(Context context, int type) {
        if (context == null) {
            Log.e(TAG, "getNoColorDefaultWallpaper: context is null");
            return null;
        }
        File toSetDefaultWallpaperFile = null;
        if (type == FLAG_SYSTEM && Utils.isMultiSystem(context)) {
            Log.i(TAG, "getNoColorDefaultWallpaper: isMultiSystemUserId " + Utils.getUserId(context));
            toSetDefaultWallpaperFile = new File(getProductDirectory().getAbsolutePath() + BASE_PRODUCT_DEFAULT_DIR + "default_multi_sys_wallpaper.png");
            if (!toSetDefaultWallpaperFile.exists()) {
                toSetDefaultWallpaperFile = new File(getProductDirectory().getAbsolutePath() +
                        BASE_PRODUCT_DEFAULT_DIR + DEFAULT_MULTI_SYS_WALLPAPER_NAME_BELOW_OS_11_2 + WALLPAPER_SUFFIX);
            }
        }
        // This also covers every case where the multi-system branch did not run and the file is
        // still null.
        if (toSetDefaultWallpaperFile == null || !toSetDefaultWallpaperFile.exists()) {
            String defaultWallpaperRootDir = getProductDirectory().getAbsolutePath() + BASE_PRODUCT_DEFAULT_DIR;
            String wallpaperName = null;
            if (type == FLAG_LOCK) {
                wallpaperName = DEFAULT_LOCK_WALLPAPER_NAME;
            } else {
                wallpaperName = DEFAULT_WALLPAPER_NAME;
            }
            String defaultWallpaperPath = getWallpaperFileName(defaultWallpaperRootDir, wallpaperName);
            toSetDefaultWallpaperFile = new File(defaultWallpaperPath);
        }
        // getWallpaperFileName can hand back a path that does not exist, so existence is checked
        // again before falling back to the legacy name.
        if (!toSetDefaultWallpaperFile.exists()) {
            String oldDefaultWallpaperFileName = null;
            if (type == FLAG_LOCK) {
                oldDefaultWallpaperFileName = DEFAULT_LOCK_WALLPAPER_NAME_BELOW_OS_11_2 + WALLPAPER_SUFFIX;
            } else {
                oldDefaultWallpaperFileName = DEFAULT_WALLPAPER_NAME_BELOW_OS_11_2 + WALLPAPER_SUFFIX;
            }
            toSetDefaultWallpaperFile = new File(getProductDirectory().getAbsolutePath()
                    + BASE_PRODUCT_DEFAULT_DIR + oldDefaultWallpaperFileName);
        }
        Bitmap defaultWallpaperBitmap = null;
        if (toSetDefaultWallpaperFile.exists()) {
            try {
                // BitmapFactory.decodeFile returns null when the file cannot be decoded; in that
                // case the method falls through to return null.
                defaultWallpaperBitmap = BitmapFactory.decodeFile(toSetDefaultWallpaperFile.getAbsolutePath());
            } catch (Exception e) {
                Log.e(TAG, "getNoColorDefaultWallpaper: e = " + e);
            }
            if (defaultWallpaperBitmap != null) {
                return new BitmapDrawable(context.getResources(), defaultWallpaperBitmap);
            }
        } else {
            Log.w(TAG, "getNoColorDefaultWallpaper: defaultWallpaperFile is not exist");
        }
        return null;
    }

    /**
     * The vendor operator property is tried first, and the older property only when the first
     * lookup gives no existing file.
     */
    private static String getOperatorFileName(Context context, int type) {
        String fileName = getOplusOperatorFileName(context, type);
        if (TextUtils.isEmpty(fileName)) {
            fileName = getOppoOperatorFileName(context, type);
        }
        return fileName;
    }

    /**
     * If the operator property is empty and Utils.isAboveOS13 holds, three feature flags are
     * checked in order and the first one present supplies the operator name. The name is trimmed
     * and lower-cased into "<base>_operator_<name>.png" under the product default directory, e.g.
     * " Abc " with FLAG_LOCK gives ".../default_wallpaper_lock_operator_abc.png" when
     * Utils.isAboveOS113 holds. The path is returned only if that file exists.
     */
    private static String getOplusOperatorFileName(Context context, int type) {
        String fileName = null;
        String sysOperatorName = Utils.getSystemPropties("ro.vendor.oplus.operator");
        if (TextUtils.isEmpty(sysOperatorName) && Utils.isAboveOS13()) {
            if (OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.wallpaper_carrier_tim")) {
                sysOperatorName = "tim";
            }else if(OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.wallpaper_carrier_claro")){
                sysOperatorName = "claro";
            }else if(OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.wallpaper_carrier_telcel")){
                sysOperatorName = "telcel";
            }
            Log.d(TAG, "sysOperatorName is " + sysOperatorName);
        }
        if (!TextUtils.isEmpty(sysOperatorName)) {
            String operatorName = sysOperatorName.trim().toLowerCase();
            if (type == FLAG_LOCK) {
                String lockName = "default_wallpaper_lock";
                // Systems where Utils.isAboveOS113 is false use the legacy base names for the
                // operator files.
                if (!Utils.isAboveOS113()) {
                    lockName = DEFAULT_LOCK_WALLPAPER_NAME_BELOW_OS_11_2;
                }
                fileName = PRODUCT_DIR + BASE_PRODUCT_DEFAULT_DIR + lockName + "_" + OPERATOR + "_" + operatorName + WALLPAPER_SUFFIX;
            } else {
                String systemName = "default_wallpaper";
                if (!Utils.isAboveOS113()) {
                    systemName = DEFAULT_WALLPAPER_NAME_BELOW_OS_11_2;
                }
                fileName = PRODUCT_DIR + BASE_PRODUCT_DEFAULT_DIR + systemName + "_" + OPERATOR + "_" + operatorName + WALLPAPER_SUFFIX;
            }
            Log.d(TAG, "getOperatorFileName operator fileName = " + fileName);
            File file = new File(fileName);
            if (!file.exists()) {
                Log.d(TAG, "getOperatorFileName operator not exist ");
                fileName = null;
            }
        } else {
            Log.d(TAG, "getOperatorFileName valid operator  " + sysOperatorName);
        }
        return fileName;
    }

    /**
     * Same file pattern as getOplusOperatorFileName, but driven by the older property, with no
     * feature-flag fallback and always with the current base names.
     */
    private static String getOppoOperatorFileName(Context context, int type) {
        String fileName = null;
        String sysOperatorName = Utils.getSystemPropties("ro.oppo.operator");
        if (!TextUtils.isEmpty(sysOperatorName)) {
            String operatorName = sysOperatorName.trim().toLowerCase();
            if (type == FLAG_LOCK) {
                fileName = PRODUCT_DIR + BASE_PRODUCT_DEFAULT_DIR + DEFAULT_LOCK_WALLPAPER_NAME + "_" + OPERATOR + "_" + operatorName + WALLPAPER_SUFFIX;
            } else {
                fileName = PRODUCT_DIR + BASE_PRODUCT_DEFAULT_DIR + DEFAULT_WALLPAPER_NAME + "_" + OPERATOR + "_" + operatorName + WALLPAPER_SUFFIX;
            }
            Log.d(TAG, "getOperatorFileName operator fileName = " + fileName);
            File file = new File(fileName);
            if (!file.exists()) {
                Log.d(TAG, "getOperatorFileName operator not exist ");
                fileName = null;
            }
        } else {
            Log.d(TAG, "getOperatorFileName valid operator  " + sysOperatorName);
        }
        return fileName;
    }

    /**
     * Reflective Environment lookup of the product root, with a fixed fallback path; it is
     * evaluated once for PRODUCT_DIR and again on each call from other methods.
     */
    private static File getProductDirectory() {
        String getProductDir = METHOD_GET_PRODUCT_DIR_Q;
        if (isAboveR()) {
            getProductDir = METHOD_GET_PRODUCT_DIR_R;
        }

        final File invokeEnvironmentProductDir = invokeEnvironmentGetMethod(getProductDir);
        if (invokeEnvironmentProductDir != null) {
            return invokeEnvironmentProductDir;
        }

        return new File(PRODUCT_ROOT_PATH);
    }

    /**
     * Reflective Environment lookup of the version root, with a fixed fallback path; only
     * getDefaultWallpaperPath uses it.
     */
    private static File getVersionDirectory() {
        String getVersionDir = METHOD_GET_VERSION_DIR_Q;
        if (isAboveR()) {
            getVersionDir = METHOD_GET_VERSION_DIR_R;
        }

        final File invokeEnvironmentVersionDir = invokeEnvironmentGetMethod(getVersionDir);
        if (invokeEnvironmentVersionDir != null) {
            return invokeEnvironmentVersionDir;
        }

        return new File(VERSION_ROOT_PATH);
    }

    /**
     * Prefers dirPath + name + ".png". If that is absent, it scans the directory for a regular
     * file named "<wallpaperName>.<ext>", so "default_wallpaper.jpg" matches "default_wallpaper".
     * If several match, the first in listFiles order wins. If nothing matches, it still returns
     * the missing ".png" path, so callers must check that the file exists.
     */
    private static String getWallpaperFileName(@NonNull String dirPath, @NonNull String wallpaperName) {
        String wallpaperFileName = dirPath + wallpaperName + WALLPAPER_SUFFIX;
        if (new File(wallpaperFileName).exists()) {
            Log.d(TAG, "getWallpaperFileName, png wallpaper has exists");
            return wallpaperFileName;
        }
        File defaultDirFile = new File(dirPath);
        File[] defaultFiles = null;
        if (defaultDirFile.isDirectory()) {
            defaultFiles = defaultDirFile.listFiles();
        }
        // listFiles gives null for a non-directory or on an I/O error, and the pre-set null covers
        // a missing directory; in these cases the ".png" path is returned unchecked.
        if (defaultFiles == null) {
            return wallpaperFileName;
        }
        for (File defaultFileName : defaultFiles) {
            if (!defaultFileName.isDirectory()) {
                String fileName = defaultFileName.getName();
                String[] fileNames = fileName.split("\\.");
                if (fileNames != null && fileNames.length == DEFAULT_WALLPAPER_FILE_NAME_LENGTH &&
                        wallpaperName.equals(fileNames[0])) {
                    Log.d(TAG, "getWallpaperFileName: " + dirPath + fileName);
                    return dirPath + fileName;
                }
            }
        }
        return wallpaperFileName;
    }

    /**
     * Calls a public static no-argument Environment method by name, which is why invoke gets a
     * null receiver. It returns the result only if it is a File. It returns null when the method
     * does not exist (getMethod throws), when the call throws, or when the result is not a File.
     */
    private static File invokeEnvironmentGetMethod(String method) {
        File directory;
        try {
            Method getDirectory = Environment.class.getMethod(method);
            getDirectory.setAccessible(true);
            if (getDirectory != null) {
                Object dirObject = getDirectory.invoke(null);
                if (dirObject instanceof File) {
                    directory = (File) dirObject;
                    return directory;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "invokeEnvironmentGetMethod: e = " + e);
        }
        return null;
    }



    // Always selects the newer directory method names.
    private static boolean isAboveR() {
        return true;
    }

    /**
     * User IDs above 0 read the per-user property "persist.sys.themeflag.<id>"; user 0 or a null
     * context reads the global one, with a default of 0. Example: a themeflag of 0x101 has bit
     * 0x100 set and gives true, while 0x001 gives false.
     */
    private static boolean isCurrentCustomTheme(Context context) {
        int userId = Utils.getUserId(context);
        long themeflag = Utils.getSystemProptiesLong(context != null && userId > 0
                ? "persist.sys.themeflag." + userId : "persist.sys.themeflag", 0L);
        Log.i(TAG, "isCurrentCustomTheme. themeFlag = " + themeflag);

        return (themeflag & CUSTOM_THEME_FLAG) != 0;
    }

    /**
     * The lock is the instance monitor, while the map is static; writes are safe only while a
     * single instance exists, which getInstance ensures.
     */
    private synchronized void setDefaultFileNameCache(String tag, String packageName) {
        sDefaultFileNameCache.put(tag, packageName);
    }

    /**
     * Hands off to WallpaperFileUtils and maps any exception to null, so callers cannot tell an
     * empty catalog from a failure unless the delegate returns an empty list.
     */
    public List<WallpaperGroup> getCategoryWallpaper() {
        try {
            return WallpaperFileUtils.getCategoryWallpaper();
        } catch (Exception e) {
            LogUtils.debugE(TAG, "parseWallpaperJSON: getCategoryWallpaper e = " + e);
            return null;
        }
    }

    /**
     * Asks the framework helper, found by reflection, for the default live wallpaper component.
     * The phone-color XML is used only when the reflective call throws, for example when the class
     * or method is absent. If the helper returns null, that null is returned without consulting
     * the XML.
     */
    public ComponentName getDefaultWallpaperComponent(Context context) {
        ComponentName component = null;
        try {
            Class<?> clazz = Class.forName("android.app.OplusWallpaperManagerHelper");
            Method declaredMethod = clazz.getDeclaredMethod("getDefaultWallpaperComponent", Context.class);
            if (declaredMethod != null) {
                component = (ComponentName) declaredMethod.invoke(clazz, context);
            }
        } catch (Exception e) {
            LogUtils.debugE(TAG, "getDefaultWallpaperComponent failed. error = " + e.getMessage());

            try {
                // Parsing here also fills the static cache as a side effect of
                // getDynamicColorComponentName.
                String[] packageNameAndClassname = getDynamicColorComponentName(context);
                if (packageNameAndClassname != null && !TextUtils.isEmpty(packageNameAndClassname[0])
                        && !TextUtils.isEmpty(packageNameAndClassname[1])) {
                    component = new ComponentName(packageNameAndClassname[0], packageNameAndClassname[1]);
                }
            } catch (Exception ex) {
                Log.e(TAG, "getDefaultWallpaperComponent: e = " + ex);
            }
        }
        return component;
    }

    /**
     * The true argument is passed straight through to WallpaperFileUtils.getMixWallpapers, and any
     * exception gives null.
     */
    public HashMap<String, String> getMixWallpapers() {
        try {
            return WallpaperFileUtils.getMixWallpapers(true);
        } catch (Exception e) {
            LogUtils.debugE(TAG, "parseWallpaperJSON: getCategoryWallpaper e = " + e);
            return null;
        }
    }

    /**
     * Toggles the sub-display prefix within the same directory: "/d/sub_display_a.png" maps to
     * "/d/a.png", and "/d/a.png" maps to "/d/sub_display_a.png". It returns null unless the input
     * is an existing regular file and the partner file exists.
     */
    public String getPairedWallpaperFile(@NonNull String wallpaperFile) {
        File file = new File(wallpaperFile);
        if (!file.exists() || file.isDirectory()) {
            LogUtils.debugE(TAG, "getPairedWallpaperFile failed, wallpaperFile: " + wallpaperFile + " is illegal");
            return null;
        }

        String fileName = file.getName();
        String parentDirPath = file.getParent();
        if (parentDirPath == null) {
            parentDirPath = "";
        }

        String pairedWallpaperFile = "";
        if (fileName.startsWith(SUB_DISPLAY_PREFIX)) {
            String pairedWallpaperName = fileName.substring(SUB_DISPLAY_PREFIX.length());
            pairedWallpaperFile = parentDirPath + File.separator + pairedWallpaperName;
        } else {
            String pairedWallpaperName = SUB_DISPLAY_PREFIX + fileName;
            pairedWallpaperFile = parentDirPath + File.separator + pairedWallpaperName;
        }

        if (!new File(pairedWallpaperFile).exists()) {
            LogUtils.debugE(TAG, "getPairedWallpaperFile failed, wallpaperFile: " + wallpaperFile
                    + " pairedWallpaperFile: " + pairedWallpaperFile);
            return null;
        }
        LogUtils.debugD(TAG, "getPairedWallpaperFile succeed, wallpaperFile: " + wallpaperFile
                + " pairedWallpaperFile: " + pairedWallpaperFile);
        return pairedWallpaperFile;
    }

    /**
     * For each listed file it adds the existing prefix-toggled partner. When there is no partner,
     * it adds the file itself only if includeSingleSubDisplay is true, so the result can be
     * shorter than the input list. Null entries are skipped, and a null source list gives null.
     */
    public List<String> getSubDisplayWallpaperFiles(boolean includeSingleSubDisplay) {
        List<String> wallpaperFiles = getWallpaperFiles();
        if (wallpaperFiles == null) {
            return null;
        }

        List<String> subDisplayWallpapersFiles = new ArrayList<>();
        for (int i = 0; i < wallpaperFiles.size(); i++) {
            String mainDisplayWallpaperFile = wallpaperFiles.get(i);
            if (mainDisplayWallpaperFile != null) {
                String subDisplayWallpaperFile = getPairedWallpaperFile(mainDisplayWallpaperFile);
                if (subDisplayWallpaperFile == null || subDisplayWallpaperFile.isEmpty()) {
                    if (includeSingleSubDisplay) {
                        subDisplayWallpapersFiles.add(mainDisplayWallpaperFile);
                    }
                } else {
                    subDisplayWallpapersFiles.add(subDisplayWallpaperFile);
                }
            }
        }
        return subDisplayWallpapersFiles;
    }

    /**
     * Classifies the file by its name prefix alone; whether a partner file exists is not checked.
     */
    public WallpaperDisplayType getWallpaperDisplayType(@NonNull String wallpaperFile) {
        File file = new File(wallpaperFile);
        if (!file.exists() || file.isDirectory()) {
            return WallpaperDisplayType.INVALID_DISPLAY;
        }
        if (file.getName().startsWith(SUB_DISPLAY_PREFIX)) {
            return WallpaperDisplayType.SUB_DISPLAY;
        }
        return WallpaperDisplayType.MAIN_DISPLAY;
    }

    /**
     * Takes the "key_wallpaper_file_path" list from the resource map and removes duplicates in
     * place, keeping first-seen order, e.g. [a, b, a] becomes [a, b]. Because the list is cleared
     * and refilled, it must be mutable; an exception from that, or from the lookup, is caught and
     * gives null.
     */
    public List<String> getWallpaperFiles() {
        try {
            HashMap<String, List<String>> wallpaperResource = WallpaperFileUtils.getWallpaperResource(mContext, 0, 0);
            if (wallpaperResource == null) {
                LogUtils.debugW(TAG, "getWallpaperFiles. wallpaperResource null");
                return null;
            }
            List<String> wallpaperFiles = wallpaperResource.get("key_wallpaper_file_path");
            LogUtils.debugI(TAG, "parseWallpaperJSONAll getWallpaperFiles. wallpaperFiles = " + wallpaperFiles);
            if (wallpaperFiles != null) {
                Set<String> wallpaperSet = new LinkedHashSet<>(wallpaperFiles);
                wallpaperFiles.clear();
                wallpaperFiles.addAll(wallpaperSet);
                LogUtils.debugD(TAG, "parseWallpaperJSONAll getWallpaperFiles. list--set--list wallpaperFiles = " + wallpaperFiles);
            }
            return wallpaperFiles;
        } catch (Exception e) {
            LogUtils.debugE(TAG, "getWallpaperFiles: e = " + e);
            return null;
        }
    }

    /**
     * Parses the first entry of "version_code" as an int. It gives -1 when the map is null, when
     * the list is missing or empty, or when parsing throws NumberFormatException.
     */
    public int getWallpaperVersion() {
        try {
            HashMap<String, List<String>> wallpaperResource = WallpaperFileUtils.getWallpaperResource(mContext, 0, 0);
            if (wallpaperResource == null) {
                LogUtils.debugW(TAG, "getWallpaperVersion. wallpaperResource null");
                return -1;
            }
            List<String> wallpaperVersion = wallpaperResource.get("version_code");
            int wapperVersionCode = -1;
            if (wallpaperVersion != null && !wallpaperVersion.isEmpty()) {
                wapperVersionCode = Integer.parseInt(wallpaperVersion.get(0));
            }
            LogUtils.debugI(TAG, "getWallpaperVersion. wallpaperVersion = " + wapperVersionCode);

            return wapperVersionCode;
        } catch (Exception e) {
            LogUtils.debugE(TAG, "getWallpaperVersion: e = " + e);
            return -1;
        }
    }

    /**
     * True exactly when getPairedWallpaperFile finds an existing partner for an existing regular
     * file.
     */
    public boolean hasPairedWallpaper(@NonNull String wallpaperFile) {
        return getPairedWallpaperFile(wallpaperFile) != null;
    }

    /**
     * Returns true as soon as the framework helper reports a non-null default component. Otherwise
     * (a null result or a reflection failure) it returns true only if a live wallpaper thumbnail
     * resolves for the system flag. That second check gives false for a multi-system user.
     */
    public boolean isDefaultLiveWallpaper() {
        boolean isLiveWallpaper = false;
        try {
            Class<?> clazz = Class.forName("android.app.OplusWallpaperManagerHelper");
            Method declaredMethod = clazz.getDeclaredMethod("getDefaultWallpaperComponent", Context.class);
            if (declaredMethod != null) {
                Object component = declaredMethod.invoke(clazz, mContext);
                if (component != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "isDefaultLiveWallpaper. e = " + e);
        }
        if (getDefaultDyWallpaperByComponentName(mContext, FLAG_SYSTEM) != null) {
            isLiveWallpaper = true;
        }
        return isLiveWallpaper;
    }
}
