// Stand-in for the icon library's logger interface that UxLogger implements.
package com.oplus.uxicon.ui.util;

public interface Logger {
    void error(String tag, String msg, Exception e);

    void warn(String tag, String msg);

    void info(String tag, String msg);

    void error(String tag, String msg);
}
