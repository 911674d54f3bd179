/*
 * Static helpers for a wallpaper SDK: checks of the vendor OS version, lookups of system
 * properties, user id and partition directories, reading resources from another package, scaling a
 * bitmap to fill the screen, and small file reads and writes. The OS version code comes from
 * getOSVersionCode, which reflects on every call, and each isAbove* check compares it against the
 * OPLUSOS_* thresholds. Property, density and user id lookups use the wrapper API only when the
 * version check passes and getOplusClass can load the wrapper class. Otherwise they fall back to
 * reflection, and the property readers try android.os.SystemProperties before a second properties
 * class. Most failures are logged and turned into 0, -1, empty text, null or false instead of
 * being thrown.
 */
package com.oplus.wallpaper.sdk;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;
import android.os.OplusBaseEnvironment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.oplus.multiuser.OplusMultiUserManager;
import com.oplus.wrapper.os.SystemProperties;
import com.oplus.wrapper.os.UserHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

class Utils {
    protected static final int ANDROID_N = 24;
    protected static final int ANDROID_O = 27;
    protected static final int ANDROID_R = 30;
    protected static final int ANDROID_V = 35;
    private static final String CLASS_SYSTEM_PROPERTIES_NATIVE = "Y29tLmhleXRhcC5jb21wYXQub3MuU3lzdGVtUHJvcGVydGllc05hdGl2ZQ==";
    private static final String CLASS_BUILD = "Y29tLmNvbG9yLm9zLkNvbG9yQnVpbGQ=";
    protected static final String HEAD_TAG = "WS.";
    private static final String METHOD_GET_BIGBALL_DIR_S = "getMyBigballDirectory";
    private static final String METHOD_GET_OS_VERSION = "Z2V0Q29sb3JPU1ZFUlNJT04=";
    private static final String METHOD_GET_REGION_DIR_V = "getMyRegionDirectory";
    /**
     * Vendor OS version codes that the isAbove* checks compare against getOSVersionCode;
     * isAboveOS13 through isAboveOS15 use the same values written as literals.
     */
    protected static final int OPLUSOS_11 = 19;
    protected static final int OPLUSOS_11_3 = 22;
    protected static final int OPLUSOS_12_1 = 24;
    protected static final int OPLUSOS_13 = 26;
    protected static final int OPLUSOS_13_1 = 27;
    protected static final int OPLUSOS_14 = 30;
    protected static final int OPLUSOS_15 = 34;
    private static final String TAG = "WS.Utils";
    /**
     * Gates verbose logs and stack trace printing throughout this class; it is copied from
     * LogUtils once, when the class loads.
     */
    protected static final boolean DEBUG = LogUtils.DEBUG;

    /**
     * Copies the rest of the stream into the output in 32 KiB chunks, stopping at the first read
     * that returns 0 or less. Neither stream is closed here, so the caller owns both. An empty
     * stream only logs a warning and writes nothing, and read or write errors escape as
     * IOException.
     */
    protected static void copyFile(InputStream inputStream, FileOutputStream fileOutputStream) throws IOException {
        byte[] buffer = new byte[32768];
        int amt = inputStream.read(buffer);
        if (DEBUG) {
            Log.d(TAG, "copyFile start amt = " + amt);
        }
        if (amt <= 0) {
            Log.w(TAG, "copyFile not process because no files");
        }
        while (amt > 0) {
            fileOutputStream.write(buffer, 0, amt);
            amt = inputStream.read(buffer);
        }
        if (DEBUG) {
            Log.d(TAG, "copyFile amt end");
        }
    }

    /**
     * Decodes with Base64 flag 0 and turns the bytes into text with the platform default charset.
     * Null or empty input, or text the decoder rejects, gives null.
     */
    protected static String decodeBase64(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return new String(Base64.decode(str, 0));
            } catch (Exception e) {
                LogUtils.debugE(TAG, "decodeBase64 e" + e);
            }
        }
        return null;
    }

    /**
     * Returns a new bitmap of the target screen size that the source fully covers, scaled up if
     * needed and centred so any overflow is cut equally from both sides. A null bitmap gives null.
     * A which other than 1 or 2, a target that already matches the source, or a failure while
     * drawing gives the source bitmap back unchanged.
     */
    protected static Bitmap generateCroppedBmp(Context context, Bitmap bitmap, int which) {
        WindowManager windowManager;
        Bitmap bm;
        int bmWidth;
        int bmHeight;
        int uiHeight;
        int uiWidth;
        DisplayMetrics displayMetrics;
        int dpi;
        Paint paint;
        int xOffset;
        int yOffset;
        if (bitmap == null) {
            Log.d(TAG, "generateCroppedBmp return bmp = null");
            return null;
        } else if (!(which == 1 || which == 2)) {
            Log.w(TAG, "generateCroppedBmp,which wallpaper is not available. which = " + which);
            return bitmap;
        } else {
            windowManager = (WindowManager) context.getSystemService("window");
            displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            // Tags the source, and later the result, with the display's real density when one can
            // be read; 0 means unknown, and the density is then left as is.
            dpi = getNoncompatDensityDpi(displayMetrics);
            if (dpi > 0) {
                bitmap.setDensity(dpi);
            }
            // The target is taken in portrait terms, with the long side as height and the short
            // side as width, whatever the current rotation.
            uiHeight = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            uiWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            int desiredMinimumWidth = 0;
            int desiredMinimumHeight = 0;
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            if (wallpaperManager != null) {
                desiredMinimumWidth = wallpaperManager.getDesiredMinimumWidth();
                desiredMinimumHeight = wallpaperManager.getDesiredMinimumHeight();
            }
            // The wallpaper manager's desired minimum height replaces the screen height when it is
            // set; its desired width is only logged.
            if (desiredMinimumHeight > 0) {
                uiHeight = desiredMinimumHeight;
                if (DEBUG) {
                    Log.i(TAG, "generateCroppedBmp desiredMinimumWidth = " + desiredMinimumWidth + " ,desiredMinimumHeight = " + desiredMinimumHeight);
                }
            }
            bmWidth = bitmap.getWidth();
            bmHeight = bitmap.getHeight();
            // Double the target width when the bitmap, scaled to the target height, is wider than the screen
            if (which != 2 && !((bmHeight < uiHeight ? ((float) uiHeight) / ((float) bmHeight) : 1.0f) * ((float) bmWidth) <= ((float) uiWidth))) {
                // Only which 1 can widen the target. Bitmaps shorter than the target are first
                // scaled to its height, while taller ones are judged at their own size. Example:
                // screen 1080x2400, bitmap 1440x1600: the scale of 1.5 gives a width of 2160,
                // which is more than 1080, so the target becomes 2160x2400.
                uiWidth *= 2;
            }
            // There is nothing to do when a target side is not positive or the source already has
            // exactly the target size.
            if (uiWidth <= 0 || uiHeight <= 0 || (bitmap.getWidth() == uiWidth && bitmap.getHeight() == uiHeight)) {
                return bitmap;
            }
            Log.d(TAG, "generateCroppedBmp desiredWidth = " + uiWidth + " desiredHeight = " + uiHeight + " bmWidth = " + bmWidth + " bmHeight = " + bmHeight);
            try {
                bm = Bitmap.createBitmap(uiWidth, uiHeight, Bitmap.Config.ARGB_8888);
                if (dpi > 0) {
                    bm.setDensity(dpi);
                }
                Canvas c = new Canvas(bm);
                Rect dest = new Rect();
                dest.right = bitmap.getWidth();
                dest.bottom = bitmap.getHeight();
                xOffset = uiWidth - dest.right;
                yOffset = uiHeight - dest.bottom;
                // Scales up only when the source is smaller than the target on some side, using
                // the larger ratio so both sides end up at least the target size. Example: target
                // 1080x2400, source 540x1000: the ratios are 2.0 and 2.4, so dest becomes
                // 1296x2400 and xOffset is -216. A source larger on both sides is not shrunk; its
                // negative offsets simply crop it.
                if (xOffset > 0 || yOffset > 0) {
                    float xRatio = ((float) uiWidth) / ((float) dest.right);
                    float yRatio = ((float) uiHeight) / ((float) dest.bottom);
                    if (xRatio > yRatio) {
                        yRatio = xRatio;
                    }
                    dest.right = (int) (((float) dest.right) * yRatio);
                    dest.bottom = (int) (((float) dest.bottom) * yRatio);
                    xOffset = uiWidth - dest.right;
                    yOffset = uiHeight - dest.bottom;
                }
                // Halving the leftover centres dest; negative offsets push it past the left or top
                // edge so the excess is cropped evenly. In the example above, dest shifts left by
                // 108.
                dest.offset(xOffset / 2, yOffset / 2);
                paint = new Paint();
                paint.setFilterBitmap(true);
                // SRC copies source pixels, alpha included, instead of blending them over the
                // blank ARGB canvas.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                c.drawBitmap(bitmap, null, dest, paint);
                // Detaches the canvas from the result bitmap before the bitmap is returned.
                c.setBitmap(null);
                return bm;
            } catch (Exception e) {
                Log.w(TAG, "generateCroppedBmp Can't generate default bitmap", e);
                return bitmap;
            }
        }
    }

    /**
     * Returns the directory from Environment's getMyBigballDirectory on OS 12.1 and later, and
     * null otherwise. The version code read first is used only for the debug log; isAboveOS121
     * reads it again.
     */
    protected static File getBigBallDirectory() {
        int versionCode = getOSVersionCode();
        LogUtils.debugD(TAG, "VersionCode = " + versionCode);
        boolean isAboveOS121 = isAboveOS121();
        if (isAboveOS121) {
            return invokeEnvironmentGetMethod(METHOD_GET_BIGBALL_DIR_S);
        }
        return null;
    }

    /**
     * Gives empty text, not null, when no directory is available.
     */
    protected static String getBigBallDirectoryPath() {
        File bignallPath = getBigBallDirectory();
        if (bignallPath != null) {
            return bignallPath.getAbsolutePath();
        }
        return "";
    }

    /**
     * Below OS 11, this and the other OplusBaseEnvironment wrappers return null without calling
     * into it.
     */
    protected static File getMyCompanyDirectory() {
        if (isAboveOS11()) {
            return OplusBaseEnvironment.getMyCompanyDirectory();
        }
        return null;
    }

    protected static File getMyCountryDirectory() {
        if (isAboveOS11()) {
            return OplusBaseEnvironment.getMyCountryDirectory();
        }
        return null;
    }

    protected static File getMyOperatorDirectory() {
        if (isAboveOS11()) {
            return OplusBaseEnvironment.getMyOperatorDirectory();
        }
        return null;
    }

    /**
     * Unlike the File getters, this gives empty text both below OS 11 and when the platform
     * returns no directory.
     */
    protected static String getMyOperatorDirectoryPath() {
        if (!isAboveOS11()) {
            return "";
        }
        File operatorPath = OplusBaseEnvironment.getMyOperatorDirectory();
        return operatorPath != null ? operatorPath.getAbsolutePath() : "";
    }

    protected static File getMyProductDirectory() {
        if (isAboveOS11()) {
            return OplusBaseEnvironment.getMyProductDirectory();
        }
        return null;
    }

    /**
     * Uses the wrapper on OS 14 or later when its class loads. Otherwise it reads the hidden
     * noncompatDensityDpi field, which yields 0 on any failure.
     */
    private static int getNoncompatDensityDpi(DisplayMetrics displayMetrics) {
        if (!isAboveOS14() || getOplusClass("com.oplus.wrapper.util.DisplayMetrics") == null) {
            return invokeNoncompatDensityDpi(displayMetrics);
        }
        return new com.oplus.wrapper.util.DisplayMetrics(displayMetrics).getNoncompatDensityDpi();
    }

    /**
     * Looked up by reflection on every call, with no caching. Any failure, such as the class being
     * absent, gives 0, which makes every isAbove* check false.
     */
    protected static int getOSVersionCode() {
        try {
            Class<?> cls = Class.forName("com.oplus.os.OplusBuild");
            // The method is static, so the receiver passed to invoke is ignored.
            return (Integer) cls.getDeclaredMethod("getOplusOSVERSION").invoke(cls);
        } catch (Exception e) {
            LogUtils.debugE(TAG, "getOSVersionCode failed. error = " + e.getMessage());
            return 0;
        }
    }

    /**
     * Serves as a presence probe: returns null instead of throwing when the class cannot be found.
     */
    protected static Class<?> getOplusClass(String name) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException e) {
        }
        return clazz;
    }

    protected static File getOplusCustomDirectory() {
        if (isAboveOS11()) {
            return OplusBaseEnvironment.getOplusCustomDirectory();
        }
        return null;
    }

    /**
     * Same shape as getBigBallDirectory, but gated on OS 15 and calling getMyRegionDirectory.
     */
    protected static File getRegionDirectory() {
        int versionCode = getOSVersionCode();
        LogUtils.debugD(TAG, "getRegionDirectory VersionCode = " + versionCode);
        boolean isAboveOS15 = isAboveOS15();
        if (isAboveOS15) {
            return invokeEnvironmentGetMethod(METHOD_GET_REGION_DIR_V);
        }
        return null;
    }

    protected static String getRegionDirectoryPath() {
        File regionPath = getRegionDirectory();
        if (regionPath != null) {
            return regionPath.getAbsolutePath();
        }
        return "";
    }

    /**
     * Flags 3 combine CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY. A package that is not
     * installed gives null, which the resource readers below treat as not found.
     */
    protected static Context getRemoteContext(Context context, String packageName) {
        Context ctx = null;
        try {
            ctx = context.createPackageContext(packageName, 3);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getRemoteContext NameNotFoundException = " + e);
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return ctx;
    }

    /**
     * Looks the name up as a dimen in the context's own package and returns its pixel size
     * truncated to int; a null context or an unknown name gives -1.
     */
    protected static int getRemoteDimensionRes(Context context, String resourceName) {
        int resID;
        if (context != null) {
            Resources res = context.getResources();
            resID = res.getIdentifier(resourceName, "dimen", context.getPackageName());
            if (DEBUG) {
                Log.d(TAG, "getRemoteDimensionRes, resName = " + resourceName + ", resID = " + resID);
            }
            if (resID != 0) {
                return (int) res.getDimension(resID);
            }
        }
        return -1;
    }

    /**
     * Integer counterpart of getRemoteDimensionRes, with the same -1 result when the context is
     * null or the name is unknown.
     */
    protected static int getRemoteIntegerRes(Context context, String resourceName) {
        int resID;
        if (context != null) {
            Resources res = context.getResources();
            resID = res.getIdentifier(resourceName, "integer", context.getPackageName());
            if (DEBUG) {
                Log.d(TAG, "getRemoteIntegerRes, resName = " + resourceName + ", resID = " + resID);
            }
            if (resID != 0) {
                return res.getInteger(resID);
            }
        }
        return -1;
    }

    /**
     * Reads persist.sys.assert.panic, defaulting to false. It goes through the wrapper on OS 13 or
     * later when its class loads, and through reflection otherwise.
     */
    protected static boolean getSystemDebugEnable() {
        if (!isAboveOS13() || getOplusClass("com.oplus.wrapper.os.SystemProperties") == null) {
            return invokeSystemDebugEnable();
        }
        return SystemProperties.getBoolean("persist.sys.assert.panic", false);
    }

    /**
     * def is returned when the key is absent or its value is not an integer, since both are
     * reported as SettingNotFoundException by the two-argument getInt.
     */
    protected static int getSystemIntSettings(Context context, String key, int def) {
        try {
            return Settings.System.getInt(context.getContentResolver(), key);
        } catch (Settings.SettingNotFoundException e) {
            return def;
        }
    }

    /**
     * Uses the same gating as getSystemDebugEnable; the reflective path returns empty text when
     * both properties classes fail.
     */
    protected static String getSystemPropties(String key) {
        if (!isAboveOS13() || getOplusClass("com.oplus.wrapper.os.SystemProperties") == null) {
            return invokeSystemProptiesString(key);
        }
        return SystemProperties.get(key);
    }

    /**
     * def is honoured on both paths, but the reflective path gives 0 if both properties classes
     * fail.
     */
    protected static long getSystemProptiesLong(String key, long def) {
        if (!isAboveOS13() || getOplusClass("com.oplus.wrapper.os.SystemProperties") == null) {
            return invokeSystemProptiesLong(key, def);
        }
        return SystemProperties.getLong(key, def);
    }

    /**
     * Gated on OS 13.1 rather than 13; the reflective path calls Context.getUserId and gives 0 on
     * failure.
     */
    protected static int getUserId(Context context) {
        if (!isAboveOS131() || getOplusClass("com.oplus.wrapper.os.UserHandle") == null) {
            return invokeUserId(context);
        }
        return UserHandle.myUserId();
    }

    /**
     * Calls a public no-argument static method of Environment by name. A missing method, a thrown
     * error or a result that is not a File all give null.
     */
    protected static File invokeEnvironmentGetMethod(String methodName) {
        LogUtils.debugD(TAG, "methodName:" + methodName);
        try {
            Method m = Environment.class.getMethod(methodName);
            m.setAccessible(true);
            Object obj = m.invoke(null);
            if (obj instanceof File) {
                LogUtils.debugD(TAG, "result path:" + ((File) obj).getAbsolutePath());
                return (File) obj;
            }
            return null;
        } catch (Exception e) {
            Log.e(TAG, "invokeEnvironmentGetMethod: e = " + e);
            return null;
        }
    }

    /**
     * Reads the hidden noncompatDensityDpi field of the given metrics; any reflection failure is
     * logged at verbose level and gives 0.
     */
    private static int invokeNoncompatDensityDpi(DisplayMetrics displayMetrics) {
        try {
            Field field = Class.forName("android.util.DisplayMetrics").getDeclaredField("noncompatDensityDpi");
            return field != null ? field.getInt(displayMetrics) : 0;
        } catch (Exception e) {
            Log.v(TAG, "invokeNoncompatDensityDpi e: " + e);
            return 0;
        }
    }

    /**
     * Tries android.os.SystemProperties first and, if anything there throws, the second properties
     * class; the result is false when both fail.
     */
    private static boolean invokeSystemDebugEnable() {
        boolean result = false;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("getBoolean", String.class, Boolean.class);
            if (method != null) {
                return (Boolean) method.invoke(cls, "persist.sys.assert.panic", Boolean.FALSE);
            }
            return false;
        } catch (Exception e) {
            try {
                Class<?> cls2 = Class.forName("com.color.compat.os.SystemPropertiesNative");
                Method method2 = cls2.getDeclaredMethod("getBoolean", String.class, Boolean.class);
                if (method2 != null) {
                    return (Boolean) method2.invoke(cls2, "persist.sys.assert.panic", Boolean.FALSE);
                }
                return false;
            } catch (Exception e2) {
                Log.v(TAG, "getSystemDebugEnable SystemPropertiesNative e" + e);
                return result;
            }
        }
    }

    /**
     * On the second class the lookup is named get rather than getLong. The result is 0, not def,
     * when both classes fail.
     */
    private static long invokeSystemProptiesLong(String key, long def) {
        long defValue = 0;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("getLong", String.class, Long.TYPE);
            if (method != null) {
                return (Long) method.invoke(cls, key, def);
            }
            return 0;
        } catch (Exception e) {
            try {
                Class<?> cls2 = Class.forName("com.color.compat.os.SystemPropertiesNative");
                Method method2 = cls2.getDeclaredMethod("get", String.class, Long.TYPE);
                if (method2 != null) {
                    return (Long) method2.invoke(cls2, key, def);
                }
                return 0;
            } catch (Exception e2) {
                Log.v(TAG, "invokeSystemProptiesLong SystemPropertiesNative e" + e);
                return defValue;
            }
        }
    }

    /**
     * Gives empty text when both classes fail; a null result from the invoked method is returned
     * as is.
     */
    private static String invokeSystemProptiesString(String key) {
        String defValue = "";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", String.class);
            if (method != null) {
                return (String) method.invoke(cls, key);
            }
            return "";
        } catch (Exception e) {
            try {
                Class<?> cls2 = Class.forName("com.color.compat.os.SystemPropertiesNative");
                Method method2 = cls2.getDeclaredMethod("get", String.class);
                if (method2 != null) {
                    return (String) method2.invoke(cls2, key);
                }
                return "";
            } catch (Exception e2) {
                Log.v(TAG, "invokeSystemProptiesString SystemPropertiesNative e" + e);
                return defValue;
            }
        }
    }

    /**
     * Reflects on Context.getUserId and calls it on the given context; any failure gives user 0.
     */
    private static int invokeUserId(Context context) {
        try {
            Class<?> cls = Class.forName("android.content.Context");
            Method method = cls.getDeclaredMethod("getUserId");
            if (method != null) {
                return (Integer) method.invoke(context);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Each isAbove* check re-reads the version code through reflection, so repeated checks repeat
     * that cost.
     */
    protected static boolean isAboveOS11() {
        return getOSVersionCode() >= OPLUSOS_11;
    }

    protected static boolean isAboveOS113() {
        return getOSVersionCode() >= OPLUSOS_11_3;
    }

    protected static boolean isAboveOS121() {
        return getOSVersionCode() >= OPLUSOS_12_1;
    }

    protected static boolean isAboveOS13() {
        return getOSVersionCode() >= 26;
    }

    protected static boolean isAboveOS131() {
        return getOSVersionCode() >= 27;
    }

    protected static boolean isAboveOS14() {
        return getOSVersionCode() >= 30;
    }

    protected static boolean isAboveOS15() {
        return getOSVersionCode() >= 34;
    }

    /**
     * True only when the current user id is one the multi-user manager flags as a multi-system
     * user. Catching Throwable also covers errors such as a missing manager class, which give
     * false, as does a null context.
     */
    static boolean isMultiSystem(Context context) {
        boolean flag = false;
        if (context == null) {
            return false;
        }
        try {
            int currentUser = getUserId(context);
            if (OplusMultiUserManager.getInstance().isMultiSystemUserId(currentUser)) {
                flag = true;
            }
            return flag;
        } catch (Throwable t) {
            Log.e(TAG, "isMultiSystem: error " + t);
            return false;
        }
    }

    /**
     * There is no catch here, so exceptions raised by the content resolver reach the caller.
     */
    protected static void putSystemIntSettings(Context context, String key, int value) {
        Settings.System.putInt(context.getContentResolver(), key, value);
    }

    /**
     * Returns the whole file as text decoded with the platform default charset, or null when the
     * path does not exist or the file is empty. Read errors are logged and whatever was gathered
     * so far is returned; an Error is rethrown after the stream is closed.
     */
    protected static String readFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        // The buffer is sized once up front from the file length, cast to int.
        int size = (int) file.length();
        StringBuffer sb = new StringBuffer();
        FileInputStream fileInputStream = null;
        try {
            FileInputStream fileInputStream2 = new FileInputStream(file);
            try {
                byte[] buf = new byte[size];
                while (fileInputStream2.read(buf) != -1) {
                    sb.append(new String(buf));
                }
                try {
                    fileInputStream2.close();
                } catch (Exception e) {
                    Log.e(TAG, "readFile finally colse catch exception = " + e);
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                Exception e3 = e2;
                fileInputStream = fileInputStream2;
                Log.e(TAG, "readFile catch exception = " + e3);
                if (DEBUG) {
                    e3.printStackTrace();
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e4) {
                        Log.e(TAG, "readFile finally colse catch exception = " + e4);
                        if (DEBUG) {
                            e4.printStackTrace();
                        }
                    }
                }
            } catch (Throwable th) {
                fileInputStream = fileInputStream2;
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e5) {
                        Log.e(TAG, "readFile finally colse catch exception = " + e5);
                        if (DEBUG) {
                            e5.printStackTrace();
                        }
                    }
                }
                throw th;
            }
            return sb.toString();
        } catch (Exception e6) {
            Log.e(TAG, "readFile catch exception = " + e6);
            if (DEBUG) {
                e6.printStackTrace();
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e7) {
                    Log.e(TAG, "readFile finally colse catch exception = " + e7);
                    if (DEBUG) {
                        e7.printStackTrace();
                    }
                }
            }
            return sb.toString();
        }
    }

    /**
     * Writes content as UTF-8, creating the file or replacing what it held. Failures to open or
     * write, including a null content, are logged and swallowed; an Error is rethrown after the
     * stream is closed.
     */
    protected static void writeFile(String filePath, String content) {
        FileOutputStream fileOutputStream = null;
        try {
            FileOutputStream fileOutputStream2 = new FileOutputStream(filePath);
            try {
                fileOutputStream2.write(content.getBytes("utf-8"));
                try {
                    fileOutputStream2.close();
                } catch (Exception e) {
                    Log.e(TAG, "writeFile finally catch Exception = " + e);
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                Exception e3 = e2;
                fileOutputStream = fileOutputStream2;
                Log.e(TAG, "writeFile catch Exception = " + e3);
                if (DEBUG) {
                    e3.printStackTrace();
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e4) {
                        Log.e(TAG, "writeFile finally catch Exception = " + e4);
                        if (DEBUG) {
                            e4.printStackTrace();
                        }
                    }
                }
            } catch (Throwable th) {
                fileOutputStream = fileOutputStream2;
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e5) {
                        Log.e(TAG, "writeFile finally catch Exception = " + e5);
                        if (DEBUG) {
                            e5.printStackTrace();
                        }
                    }
                }
                throw th;
            }
        } catch (Exception e6) {
            Log.e(TAG, "writeFile catch Exception = " + e6);
            if (DEBUG) {
                e6.printStackTrace();
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e7) {
                    Log.e(TAG, "writeFile finally catch Exception = " + e7);
                    if (DEBUG) {
                        e7.printStackTrace();
                    }
                }
            }
        }
    }
}
