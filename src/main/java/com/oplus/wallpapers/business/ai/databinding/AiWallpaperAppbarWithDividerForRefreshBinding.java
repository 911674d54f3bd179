/*
 * Binds an app bar layout whose root is an AppBarLayout holding a divider view and a COUIToolbar,
 * and exposes both as fields. The constructor is private, so the static bind factory is the only
 * way to build an instance. bind fails fast with a NullPointerException naming the first child id
 * it could not find.
 */
package com.oplus.wallpapers.business.ai.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.wallpapers.business.ai.R;

public final class AiWallpaperAppbarWithDividerForRefreshBinding implements ViewBinding {
    public final AppBarLayout appBarLayout;
    private final AppBarLayout rootLayout;
    public final View toolbarLine;
    public final COUIToolbar toolbar;

    private AiWallpaperAppbarWithDividerForRefreshBinding(AppBarLayout appBarLayout, AppBarLayout appBarLayout2, View view, COUIToolbar couiToolbar) {
        this.rootLayout = appBarLayout;
        this.appBarLayout = appBarLayout2;
        this.toolbarLine = view;
        this.toolbar = couiToolbar;
    }

    public static AiWallpaperAppbarWithDividerForRefreshBinding bind(View view) {
        AppBarLayout appBarLayout = (AppBarLayout) view;
        // i always holds the id currently being looked up, so when a lookup fails the exception
        // message names that id. divider_line is checked before toolbar.
        int i = R.id.divider_line;
        View findChildViewById = ViewBindings.findChildViewById(view, i);
        if (findChildViewById != null) {
            i = R.id.toolbar;
            COUIToolbar couiToolbar = (COUIToolbar) ViewBindings.findChildViewById(view, i);
            if (couiToolbar != null) {
                return new AiWallpaperAppbarWithDividerForRefreshBinding(appBarLayout, appBarLayout, findChildViewById, couiToolbar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public AppBarLayout getRoot() {
        return rootLayout;
    }
}
