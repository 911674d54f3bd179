/*
 * Logging front end whose INSTANCE forwards every call to the static logger field. That field
 * starts as defaultLogger, which writes to android.util.Log. The default drops any message whose
 * tag or message is null. panicOnAssert is read once from a system property when the class loads
 * and defaults to false.
 */
package com.oplus.uxicon.ui.util;

import android.util.Log;

import com.oplus.wrapper.os.SystemProperties;

public final class UxLogger implements Logger{

    public static final UxLogger INSTANCE = new UxLogger();
    public static final boolean panicOnAssert = SystemProperties.getBoolean("persist.sys.assert.panic", false);
    public static final Logger defaultLogger = new Logger() {
        @Override
        public void error(String tag, String msg, Exception e) {
            if(tag != null && msg != null) {
                Log.e(tag, msg, e);
            }
        }

        @Override
        public void warn(String tag, String msg) {
            if(tag != null && msg != null) {
                Log.w(tag, msg);
            }
        }

        @Override
        public void info(String tag, String msg) {
            if(tag != null && msg != null) {
                Log.i(tag, msg);
            }
        }

        @Override
        public void error(String tag, String msg) {
            if(tag != null && msg != null) {
                Log.e(tag, msg);
            }
        }
    };
    /**
     * Public and mutable; it is read on each call, so assigning another Logger redirects all later
     * INSTANCE output.
     */
    public static Logger logger = defaultLogger;

    @Override
    public void error(String tag, String msg, Exception e) {
        logger.error(tag, msg, e);
    }

    @Override
    public void warn(String tag, String msg) {
        logger.warn(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        logger.info(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        logger.error(tag, msg);
    }
}
