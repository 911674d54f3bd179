/*
 * Static helpers that read and write int values in a named, app-private SharedPreferences file,
 * looked up again through the application context on each call.
 */
package app.rus;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsHelper {
    
    
    public static SharedPreferences getPrefs(Context context, String prefsName) {
        return context.getApplicationContext()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String prefsName, String key, int defaultValue) {
        return getPrefs(context, prefsName).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String prefsName, String key, int value) {
        // apply() queues the write asynchronously, so the new value is visible in memory at once
        // but may reach disk only after this returns.
        getPrefs(context, prefsName).edit().putInt(key, value).apply();
    }
}
