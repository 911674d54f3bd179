/*
 * Runs after the dialog window's first global layout. It records the anchor view or point with
 * FollowHandUtil, switches the content panel to the follow-hand style, then hands positioning to a
 * one-shot layout listener on that panel.
 */
package com.garberex.appcompat.dialog;

import android.graphics.Point;
import android.view.View;
import android.view.Window;

import com.garberex.appcompat.uiutil.FollowHandUtil;
import com.support.dialog.R;

class AnchorCallback implements DialogWindowHelper.ReadyCallback {
    final Window window;
    final Point point;
    final View view;
    final Point offset;

    AnchorCallback(Window window, Point point, View view, Point offset) {
        this.window = window;
        this.point = point;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void onReady() {
        View contentPanel = window.findViewById(R.id.parentPanel);
        // Without parentPanel there is nothing to restyle or position, so no anchoring is done.
        if (contentPanel == null) {
            return;
        }
        if (point == null) {
            FollowHandUtil.setAnchorView(view);
        } else {
            FollowHandUtil.setAnchorPoint(view, point.x, point.y);
        }
        DialogWindowHelper.applyMaxWidthStyle(window, true);
        // Placement needs the panel measured after the restyle, so it waits for the panel's next
        // layout.
        contentPanel.addOnLayoutChangeListener(new AnchorLayoutListener(this, contentPanel));
    }
}
