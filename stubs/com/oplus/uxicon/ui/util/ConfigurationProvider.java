// Stand-in for the maker's icon library configuration source: the configuration the running application was given by the activity manager.
package com.oplus.uxicon.ui.util;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.Configuration;

public final class ConfigurationProvider {
    private ConfigurationProvider() {
    }

    public static Configuration getActivityConfiguration() {
        Application app = ActivityThread.currentApplication();
        return app == null ? new Configuration() : new Configuration(app.getResources().getConfiguration());
    }
}
