/*
 * Binds an inflated AppBarLayout to typed fields for its divider, toolbar and setting button
 * children. The static bind method casts the given view to the root and looks up each child by
 * resource ID in a fixed order. It stops at the first missing child. The private constructor then
 * stores the found views, with the root object also serving as appBar.
 */
package com.oplus.wallpapers.business.home.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.wallpapers.business.home.R;

public final class AppbarWithDividerForRefreshBinding implements ViewBinding {
    public final AppBarLayout appBar;
    public final View dividerLine;
    public final View settingButton;
    private final AppBarLayout root;
    public final COUIToolbar toolbar;

    private AppbarWithDividerForRefreshBinding(AppBarLayout root, AppBarLayout appBar, View dividerLine, COUIToolbar toolbar, View settingButton) {
        this.root = root;
        this.appBar = appBar;
        this.dividerLine = dividerLine;
        this.toolbar = toolbar;
        this.settingButton = settingButton;
    }

    /**
     * The view passed in must be the AppBarLayout itself, or the cast fails; children are searched
     * beneath it with ViewBindings.findChildViewById.
     */
    public static AppbarWithDividerForRefreshBinding bind(View view) {
        AppBarLayout appBarLayout = (AppBarLayout) view;
        int id = R.id.divider_line;
        View dividerLine = ViewBindings.findChildViewById(view, id);
        COUIToolbar toolbar;
        // id is reassigned before each lookup so the thrown message names the missing view: a null
        // divider keeps id at divider_line, while a found divider with no toolbar leaves id at
        // toolbar.
        if (dividerLine == null || (toolbar = (COUIToolbar) ViewBindings.findChildViewById(view, (id = R.id.toolbar))) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        View settingButton = ViewBindings.findChildViewById(view, (id = R.id.setting_button));
        if (settingButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return new AppbarWithDividerForRefreshBinding(appBarLayout, appBarLayout, dividerLine, toolbar, settingButton);
    }

    @Override
    public AppBarLayout getRoot() {
        return this.root;
    }
}
