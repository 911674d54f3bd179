/*
 * Receives log messages at four levels, and the error level also takes an exception.
 */
package com.oplus.uxicon.ui.util;

public interface ThemeLogCallback {
    void logError(String tag, String msg, Exception e);
    void logWarn(String tag, String msg);
    void logInfo(String tag, String msg);
    void logDebug(String tag, String msg);
}
