// Stand-in for the maker's wrapper of android.app.ActivityThread: hands on to the framework's current application.
package com.oplus.wrapper.app;

import android.app.Application;

public final class ActivityThread {
    private ActivityThread() {
    }

    public static Application currentApplication() {
        return android.app.ActivityThread.currentApplication();
    }
}
