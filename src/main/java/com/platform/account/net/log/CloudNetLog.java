/*
 * Static logging gate over android.util.Log. init() stores the configured level and reads a
 * system-property flag. Each debug, info, warn and error call then prefixes its tag with
 * "CloudNetRequestLog." and writes only if isLoggable accepts the message's level. Until init
 * runs, the level is LEVEL_NONE and the flag is false.
 */
package com.platform.account.net.log;

import android.content.Context;
import android.util.Log;

import com.platform.account.net.utils.SystemPropertyUtils;

public abstract class CloudNetLog {

    private static CloudLogLevel currentLevel = CloudLogLevel.LEVEL_NONE;
    private static boolean forceDebug = false;

    public static void debug(String tag, String msg) {
        if (isLoggable(CloudLogLevel.LEVEL_DEBUG)) {
            Log.d(tag(tag), msg);
        }
    }

    public static void error(String tag, String msg) {
        if (isLoggable(CloudLogLevel.LEVEL_ERROR)) {
            Log.e(tag(tag), msg);
        }
    }

    private static String tag(String tag) {
        return "CloudNetRequestLog." + tag;
    }

    public static void info(String tag, String msg) {
        if (isLoggable(CloudLogLevel.LEVEL_INFO)) {
            Log.i(tag(tag), msg);
        }
    }

    public static void init(Context context, CloudLogLevel logLevel, LogProvider logProvider) {
        currentLevel = logLevel;
        loadDebugFlag(context);
    }

    private static boolean isLoggable(CloudLogLevel msgLevel) {
        // Checked before currentLevel, so when the flag is set the configured level is ignored,
        // even if it is LEVEL_NONE or null.
        if (forceDebug) {
            //如果是debug生效的，就是INFO级别以上（包含info级别）的均开放
            return (msgLevel.logLevel >= CloudLogLevel.LEVEL_INFO.logLevel)
                    ? true : false;
        }

        // A null level passed to init turns off all output unless the flag is set.
        if (currentLevel == null) {
            return false;
        }

        //注意：这个比较是反着比较的。开启info的话，那么debug级别的logd那么debug的就不能显示。但是info/warm/error可以显示
        return (msgLevel.logLevel >= currentLevel.logLevel) ? true : false;
    }

    private static void loadDebugFlag(Context context) {
        forceDebug = SystemPropertyUtils.getBoolean(context, "persist.sys.assert.panic",
                false);
    }

    public static void warn(String tag, String msg) {
        if (isLoggable(CloudLogLevel.LEVEL_WARNING)) {
            Log.w(tag(tag), msg);
        }
    }

}
