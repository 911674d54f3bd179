// Stand-in for the maker's wrapper com.oplus.wrapper.os.ServiceManager: looks a system service binder up through the platform's hidden android.os.ServiceManager (by reflection).
package com.oplus.wrapper.os;

import android.os.IBinder;

public final class ServiceManager {
    private ServiceManager() {
    }

    public static IBinder getService(String name) {
        try {
            Class<?> sm = Class.forName("android.os.ServiceManager");
            return (IBinder) sm.getMethod("getService", String.class).invoke(null, name);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
