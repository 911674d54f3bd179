// Stand-in for the vendor's icon-config parser: the platform launcher icon size in dp at the given density.
package android.app;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class OplusUxIconConfigParser {
    public static int getDpFromIconConfigPx(Resources resources, int density) {
        int px = resources.getDimensionPixelSize(com.android.internal.R.dimen.app_icon_size);
        int dpi = density > 0 ? density : DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(px * (float) DisplayMetrics.DENSITY_DEFAULT / dpi);
    }
}
