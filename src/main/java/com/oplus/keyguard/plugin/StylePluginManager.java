/*
 * Process-wide registry that watches package change, replace and remove broadcasts and fans them
 * out to registered ThemePlugin listeners. The broadcast receiver is registered when the first
 * listener is added and unregistered once the last one is removed, so broadcasts are only received
 * while someone listens. Each broadcast is reduced to a removed flag and a package name before
 * dispatch.
 */
package com.oplus.keyguard.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.ArraySet;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class StylePluginManager {
    private final Context context;
    private final BroadcastReceiver packageReceiver = new PackageChangeReceiver();
    private final Set<ThemePlugin> listeners = new CopyOnWriteArraySet();
    private boolean registered = false;
    /**
     * volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
     */
    private static volatile StylePluginManager instance = null;

    private StylePluginManager(Context context) {
        this.context = context;
    }

    public static StylePluginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StylePluginManager.class) {
                if (StylePluginManager.instance == null) {
                    // The application context is kept so the singleton does not hold an Activity;
                    // any context passed on later calls is ignored.
                    StylePluginManager.instance = new StylePluginManager(context.getApplicationContext());
                }
            }
        }
        return StylePluginManager.instance;
    }

    public synchronized void addListener(ThemePlugin listener) {
        this.listeners.add(listener);
        if (!this.registered) {
            Log.d("OplusKeyGuardStylePluginManager", "onInspirationThemeAdd add package listener");
            this.registered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_CHANGED");
            intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            // Package broadcasts carry a package: URI, so without this data scheme the filter
            // would match none of them.
            intentFilter.addDataScheme("package");
            this.context.registerReceiver(this.packageReceiver, intentFilter);
        }
    }

    public synchronized void removeListener(ThemePlugin listener) {
        this.listeners.remove(listener);
        // The registered check prevents a second unregisterReceiver, which would throw
        // IllegalArgumentException.
        if (this.registered && this.listeners.isEmpty()) {
            Log.d("OplusKeyGuardStylePluginManager", "onInspirationThemeRemove remove package listener");
            this.context.unregisterReceiver(this.packageReceiver);
            this.registered = false;
        }
    }

    private class PackageChangeReceiver extends BroadcastReceiver {
        private void dispatchPackageEvent(boolean removed, String packageName) {
            // Snapshot of the listeners, so callbacks that add or remove listeners cannot change
            // this loop.
            ArraySet arraySet = new ArraySet(StylePluginManager.this.listeners);
            Iterator<ThemePlugin> it = arraySet.iterator();
            while (it.hasNext()) {
                it.next().onPluginChange(removed, packageName);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getData() == null) {
                return;
            }
            String action = intent.getAction();
            Log.d("OplusKeyGuardStylePluginManager", "receive:" + action);
            // For a package: URI the scheme-specific part is the package name, e.g.
            // package:com.example.app gives com.example.app.
            String encodedSchemeSpecificPart = intent.getData().getEncodedSchemeSpecificPart();
            switch (action) {
                case "android.intent.action.PACKAGE_CHANGED":
                case "android.intent.action.PACKAGE_REPLACED":
                    dispatchPackageEvent(false, encodedSchemeSpecificPart);
                    break;
                case "android.intent.action.PACKAGE_REMOVED":
                    // A removal flagged as replacing is part of an update, which also sends
                    // PACKAGE_REPLACED, so only a real uninstall is dispatched with removed set to
                    // true.
                    if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                        dispatchPackageEvent(true, encodedSchemeSpecificPart);
                        break;
                    }
                    break;
            }
        }
    }
}
