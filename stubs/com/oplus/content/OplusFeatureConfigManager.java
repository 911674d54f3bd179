// Stand-in for the maker's system feature-config service: features are the platform PackageManager's system features; observers are kept and told of actions.
package com.oplus.content;

import android.app.ActivityThread;
import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OplusFeatureConfigManager {

    public interface OnFeatureActionObserver {
        void onFeatureUpdate(String action, String actionValue, List<String> extras);
    }

    private static final OplusFeatureConfigManager INSTANCE = new OplusFeatureConfigManager();

    private final List<OnFeatureActionObserver> mObservers = new CopyOnWriteArrayList<>();

    public static OplusFeatureConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFeature(String name) {
        Application app = ActivityThread.currentApplication();
        return app != null && app.getPackageManager().hasSystemFeature(name);
    }

    public boolean registerFeatureActionObserver(OnFeatureActionObserver observer) {
        return observer != null && !mObservers.contains(observer) && mObservers.add(observer);
    }

    /** Tells every registered observer of an action, as the system does when e.g. a partition mounts. */
    public void notifyFeatureAction(String action, String actionValue, List<String> extras) {
        for (OnFeatureActionObserver observer : mObservers) {
            observer.onFeatureUpdate(action, actionValue, extras);
        }
    }
}
