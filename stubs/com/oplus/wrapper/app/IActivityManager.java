// Stand-in for the maker's wrapper com.oplus.wrapper.app.IActivityManager: the activity manager's global configuration, read from the system resources.
package com.oplus.wrapper.app;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.IBinder;

public interface IActivityManager {
    Configuration getConfiguration();

    abstract class Stub implements IActivityManager {
        public static IActivityManager asInterface(IBinder binder) {
            // Ignores binder; copies system Resources configuration, not the service's.
            return () -> new Configuration(Resources.getSystem().getConfiguration());
        }
    }
}
