/*
 * Lays out a RelativeLayout row holding a title, a beta marker and a switch, and caps the title's
 * width so all three fit on one line. onFinishInflate caches the three children by id, and
 * onLayout reads those cached fields, so the row must be inflated from a layout that contains all
 * three ids.
 */
package com.oplus.uxicon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oplus.uxicon.ui.R;

/**
 * Content: 个性化主题自定义控件
 */

public class CustomIconThemeView extends RelativeLayout {

    public View titleView;
    public View betaView;
    public View switchView;


    public CustomIconThemeView(Context context) {
        this(context, null);
    }

    public CustomIconThemeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIconThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.icon_theme_title);
        betaView = findViewById(R.id.icon_theme_beta);
        switchView = findViewById(R.id.icon_theme_switch);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int titleWidth = titleView.getMeasuredWidth();
        // A title that has not been measured yet (width 0) leaves the layout untouched.
        if (titleWidth <= 0) {
            return;
        }
        int betaWidth = betaView.getMeasuredWidth();
        int switchWidth = switchView.getMeasuredWidth();
        int margin = R.dimen.ux_icon_theme_beta_margin;
        // The margin is a resource id that is resolved to pixels here. The title gets the row
        // width minus the beta width, the switch width and three margins. For example, 1000 - 100
        // - 150 - 3 × 16 = 702, so an 800-wide title is narrowed to 702.
        float layoutWidth = getMeasuredWidth()
                - betaWidth - switchWidth - getContext().getResources()
                .getDimension(margin) * 3.0F;
        if (titleWidth > layoutWidth) {
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.width = (int) layoutWidth;
            titleView.setLayoutParams(layoutParams);
        }
    }

}
