// Stand-in for the maker's theme framework class OplusThirdPartUtil: decodes a named picture from the applied theme's folder for a user; null when the theme has none.
package com.oplus.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class OplusThirdPartUtil {
    private static final String THEME_ROOT = "/data/theme";

    private OplusThirdPartUtil() {
    }

    public static Drawable getDrawableByNameForUser(Resources res, String name, String themeDir, int userId) {
        File dir = userId == 0 ? new File(THEME_ROOT, themeDir)
                : new File(new File(THEME_ROOT, String.valueOf(userId)), themeDir);
        File file = new File(dir, name);
        if (!file.isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        return bitmap == null ? null : new BitmapDrawable(res, bitmap);
    }
}
