/*
 * Helpers for tiles: a color filter that scales a drawable's brightness, a tile width derived from
 * the screen width so that three tiles and two gaps fit between the page margins, layout sizing by
 * item type, and a night-mode check.
 */
package com.oplus.settingstilelib.base;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.oplus.settingstilelib.R;

public abstract class TileUtils {
    public static final float BRIGHTNESS_FOR_DARK_MODE = 0.7f;
    public static final String PKG_NAME_SETTINGS = "com.android.settings";

    public static void setDrawableBrightness(Drawable drawable, float value) {
        // A 4x5 color matrix that multiplies red, green and blue by value and leaves alpha
        // unchanged, with no offsets; for example, value 0.7 turns a red of 200 into 140.
        float[] range = {value, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, value, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, value, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        ColorMatrix matrix = new ColorMatrix();
        matrix.set(range);
        drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static int getItemWidth(Context context) {
        int screenWidth = getScreenWidth(context);
        Resources res = context.getResources();
        // Integer division truncates; for example, screen 1080, margin 24 and gap 12 give (1080 -
        // 48 - 24) / 3 = 336 px.
        return (screenWidth - (res.getDimensionPixelSize(R.dimen.personalization_page_margin) * 2)
                - (res.getDimensionPixelSize(R.dimen.personalization_item_gap) * 2)) / 3;
    }

    public static int getScreenWidth(Context context) {
        // The width comes from the default display's metrics, so it does not depend on the view
        // that will use it.
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static void initImageLayoutParams(View containerView, Context context, int itemType) {
        int imageWidth = getItemWidth(context);
        Log.d("Utils", "initIvLayoutParams, width = " + imageWidth);
        ViewGroup.LayoutParams imageLayoutParams = containerView.getLayoutParams();
        // Gravity value 1 is horizontal centering within a LinearLayout parent.
        if (imageLayoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) imageLayoutParams).gravity = 1;
        }
        // A view without layout params is given a fresh zero-size set, which the branch below then
        // fills in.
        if (imageLayoutParams == null) {
            imageLayoutParams = new ViewGroup.LayoutParams(0, 0);
            containerView.setLayoutParams(imageLayoutParams);
        }
        // Types 21 to 59 get a tall tile 2.15 times the width; for example, 336 wide gives (int)
        // 722.4 = 722 high. Every other type is square.
        if (itemType <= 20 || itemType >= 60) {
            imageLayoutParams.width = imageWidth;
            imageLayoutParams.height = imageWidth;
        } else {
            imageLayoutParams.width = imageWidth;
            imageLayoutParams.height = (int) (((double) imageWidth) * 2.15d);
        }
    }

    public static boolean isNightMode(Context context) {
        // A missing UiModeManager also results in false.
        UiModeManager uiModeManager = context.getSystemService(UiModeManager.class);
        boolean isNight = false;
        // Auto or custom modes count as not night.
        if (uiModeManager != null && uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
            isNight = true;
        }
        return isNight;
    }
}
