// Stand-in for the maker's dark-mode helper: night mode as the context's configuration reports it.
package com.oplus.util;

import android.content.Context;
import android.content.res.Configuration;

public class OplusDarkModeUtil {
    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
