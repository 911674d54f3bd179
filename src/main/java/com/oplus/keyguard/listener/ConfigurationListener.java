/*
 * Callback contract for code that must react to a new Configuration.
 */
package com.oplus.keyguard.listener;

import android.content.res.Configuration;

public interface ConfigurationListener {
    void onConfigurationChanged(Configuration configuration);
}
