/*
 * SDK settings holder; its constructor keeps only the application context and fails on a null
 * context.
 */
package com.calnotec;

import android.content.Context;

public class SdkConfig {

    public static volatile SdkConfig sdkConfig;
    public Context context;
    public String packageName;
    public boolean debugMode;

    public SdkConfig(Context context) {
        this.context = context.getApplicationContext();
    }
}
