package com.oplus.aiunit.ainewmirror;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.oplus.aiunit.ainewmirror";
    public static final String BUILD_TYPE = "release";
    public static final int API_LEVEL = 1000;
    public static final String VERSION_CODE = "1000";
    public static final String VERSION_NAME = "1.0.0-alphac8ea65b";
    public static final String SCENE_NAME = "cloud_ai_new_mirror";
    public static final String DETECTOR_NAME = "cloud_ai_new_mirror";
}
