// Stand-in for the maker's platform performance-level service: ranks this device by its memory (1 high, 2 middle, 3 low).
package com.oplus.util;

import android.app.ActivityManager;
import android.content.Context;

public class OplusPlatformLevelUtils {

    private static final long GB = 1024L * 1024L * 1024L;
    private static volatile OplusPlatformLevelUtils sInstance;

    private final int mLevel;

    private OplusPlatformLevelUtils(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        if (am == null || am.isLowRamDevice() || info.totalMem < 4 * GB) {
            mLevel = 3;
        } else if (info.totalMem < 8 * GB) {
            mLevel = 2;
        } else {
            mLevel = 1;
        }
    }

    public static OplusPlatformLevelUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OplusPlatformLevelUtils.class) {
                if (sInstance == null) {
                    sInstance = new OplusPlatformLevelUtils(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return sInstance;
    }

    public int getPlatformAnimationLevel() {
        return mLevel;
    }

    public int getPlatformGaussianLevel() {
        return mLevel;
    }
}
