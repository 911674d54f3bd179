/*
 * Ties an AppBarLayout root to its divider line, toolbar and optional header child, found by
 * resource ID. The static bind method is the only way to build one, and it throws
 * NullPointerException naming the first required child it cannot find.
 */
package com.oplus.wallpapers.business.inspiration.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.wallpapers.business.inspiration.R;

public final class AppbarWithDividerForRefreshBinding implements ViewBinding {
    private final AppBarLayout rootView;
    public final AppBarLayout appBarLayout;
    public final View dividerLine;
    public final COUIToolbar toolbar;
    public final View headerView;

    private AppbarWithDividerForRefreshBinding(AppBarLayout rootView, AppBarLayout appBarLayout, View dividerLine, COUIToolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.dividerLine = dividerLine;
        this.toolbar = toolbar;
        // The header is looked up here rather than checked in bind, so it is optional and may be
        // null when the layout lacks header_view.
        this.headerView = ViewBindings.findChildViewById(rootView, R.id.header_view);
    }

    @Override // androidx.viewbinding.ViewBinding
    public AppBarLayout getRoot() {
        return rootView;
    }

    public static AppbarWithDividerForRefreshBinding bind(View rootView) {
        // The cast fails with ClassCastException unless the root is itself an AppBarLayout, so
        // appBarLayout and rootView end up as the same object.
        AppBarLayout appBarLayout = (AppBarLayout) rootView;
        int i = R.id.divider_line;
        View dividerLine = ViewBindings.findChildViewById(rootView, i);
        if (dividerLine != null) {
            int toolbarId = R.id.toolbar;
            COUIToolbar toolbar = (COUIToolbar) ViewBindings.findChildViewById(rootView, toolbarId);
            if (toolbar != null) {
                return new AppbarWithDividerForRefreshBinding((AppBarLayout) rootView, appBarLayout, dividerLine, toolbar);
            }
            // i now holds the toolbar ID, so a missing toolbar is reported by its own name rather
            // than the divider's.
            i = toolbarId;
        }
        // Reached when either lookup returns null; with the divider present but the toolbar
        // absent, the message names the toolbar resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
